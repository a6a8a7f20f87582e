/*
 * Reads the open-Wi-Fi-networks-available notification key through Settings.System with the
 * source's content resolver and returns the raw string or null.
 */
package caldebex.private_

import android.provider.Settings
import caldebex.module.iovation.private_.DeviceSignalsProvider
import caldebex.module.iovation.private_.Reader

class WifiNetworksNotification(val source: DeviceSignalsProvider) : Reader<Void?, String?> {
  override fun invoke(input: Void?): String? {
    return Settings.System.getString(
      source.contentResolver,
      Settings.Global.WIFI_NETWORKS_AVAILABLE_NOTIFICATION_ON
    )
  }
}
