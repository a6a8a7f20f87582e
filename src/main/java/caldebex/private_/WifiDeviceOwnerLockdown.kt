package caldebex.private_

import android.provider.Settings
import caldebex.module.iovation.private_.DeviceSignalsProvider
import kotlin.jvm.internal.Lambda

class WifiDeviceOwnerLockdown(val source: DeviceSignalsProvider) : Lambda<Any?>(1),
    Function1<Void?, Any?> {
  override fun invoke(input: Void?): Any? {
    // Reads the global setting through the shared helper rather than Settings directly.
    return source.getGlobalSetting(Settings.Global.WIFI_DEVICE_OWNER_CONFIGS_LOCKDOWN)
  }
}
