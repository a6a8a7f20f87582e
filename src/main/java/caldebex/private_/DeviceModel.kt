package caldebex.private_

import android.os.Build
import kotlin.jvm.internal.Lambda

object DeviceModel : Lambda<Any?>(1), Function1<Void?, Any?> {
  override fun invoke(input: Void?): Any? {
    // Build.MODEL is returned unchanged and the input is ignored.
    return Build.MODEL
  }
}
