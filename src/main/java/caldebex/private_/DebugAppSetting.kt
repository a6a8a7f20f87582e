package caldebex.private_

import android.provider.Settings
import caldebex.module.iovation.private_.DeviceSignalsProvider
import kotlin.jvm.internal.Lambda

/**
 * Returns the global "debug_app" setting as read by the shared helper.
 */
class DebugAppSetting(val source: DeviceSignalsProvider) : Lambda<Any?>(1),
    Function1<Void?, Any?> {
  override fun invoke(input: Void?): Any? {
    return source.getGlobalSetting(Settings.Global.DEBUG_APP)
  }
}
