/*
 * Returns the raw global setting that locks Wi-Fi configs to the device owner, as given back by
 * the source's getGlobalSetting.
 */
package caldebex.private_

import android.provider.Settings
import caldebex.module.iovation.private_.DeviceSignalsProvider
import caldebex.module.iovation.private_.Reader

class WifiDeviceOwnerLockdown(val source: DeviceSignalsProvider) : Reader<Void?, String?> {
  override fun invoke(input: Void?): String? {
    return source.getGlobalSetting(Settings.Global.WIFI_DEVICE_OWNER_CONFIGS_LOCKDOWN)
  }
}
