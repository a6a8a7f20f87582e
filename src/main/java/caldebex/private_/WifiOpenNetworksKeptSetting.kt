/*
 * Fetches the WIFI_NUM_OPEN_NETWORKS_KEPT global setting through owner.getGlobalSetting and passes
 * its string result back unchanged.
 */
package caldebex.private_

import android.provider.Settings
import caldebex.module.iovation.private_.DeviceSignalsProvider
import caldebex.module.iovation.private_.Reader

class WifiOpenNetworksKeptSetting(
    val owner: DeviceSignalsProvider
) : Reader<Void?, String?> {
    override fun invoke(v: Void?): String? {
        return owner.getGlobalSetting(Settings.Global.WIFI_NUM_OPEN_NETWORKS_KEPT)
    }

}
