package caldebex.private_

import android.os.Build
import kotlin.jvm.internal.Lambda

/**
 * Stateless, so one shared object serves every call; the input is ignored.
 */
object DeviceBrand : Lambda<Any?>(1), Function1<Void?, Any?> {
  override fun invoke(input: Void?): Any? {
    return Build.BRAND
  }
}
