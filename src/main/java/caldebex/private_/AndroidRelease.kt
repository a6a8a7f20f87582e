package caldebex.private_

import android.os.Build
import kotlin.jvm.internal.Lambda

object AndroidRelease : Lambda<Any?>(1), Function1<Void?, Any?> {
  override fun invoke(input: Void?): Any? {
    // User-visible OS release string; the input argument is ignored.
    return Build.VERSION.RELEASE
  }
}
