/*
 * Reads the Wi-Fi maximum DHCP retry count key through Settings.Secure with the source's content
 * resolver and returns the raw string or null.
 */
package caldebex.private_

import android.provider.Settings
import caldebex.module.iovation.private_.DeviceSignalsProvider
import caldebex.module.iovation.private_.Reader

class WifiDhcpRetryCount(val source: DeviceSignalsProvider) : Reader<Void?, String?> {
  override fun invoke(input: Void?): String? {
    return Settings.Secure.getString(source.contentResolver, Settings.Global.WIFI_MAX_DHCP_RETRY_COUNT)
  }
}
