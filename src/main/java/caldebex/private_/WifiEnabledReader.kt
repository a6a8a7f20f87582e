/*
 * Returns "true" or "false" from owner.wifiManager, depending on whether Wi-Fi is switched on.
 */
package caldebex.private_

import caldebex.module.iovation.private_.Reader

class WifiEnabledReader(
    val owner: DeviceInfoCollector
) : Reader<Void?, String> {
    override fun invoke(v: Void?) = owner.wifiManager.isWifiEnabled().toString()
}
