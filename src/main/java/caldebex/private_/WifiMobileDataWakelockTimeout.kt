/*
 * Returns the raw global timeout, in milliseconds, for the wakelock held during a Wi-Fi to mobile
 * data transition, via the source's getGlobalSetting.
 */
package caldebex.private_

import android.provider.Settings
import caldebex.module.iovation.private_.DeviceSignalsProvider
import caldebex.module.iovation.private_.Reader

class WifiMobileDataWakelockTimeout(val source: DeviceSignalsProvider) : Reader<Void?, String?> {
  override fun invoke(input: Void?): String? {
    return source.getGlobalSetting(
      Settings.Global.WIFI_MOBILE_DATA_TRANSITION_WAKELOCK_TIMEOUT_MS
    )
  }
}
