/*
 * Returns the WifiManager state code as decimal text, for example "3" for WIFI_STATE_ENABLED.
 */
package caldebex.private_

import caldebex.module.iovation.private_.Reader

class WifiStateReader(
    val owner: DeviceInfoCollector
) : Reader<Void?, String> {
    override fun invoke(v: Void?) = owner.wifiManager.getWifiState().toString()
}
