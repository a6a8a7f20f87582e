/*
 * Reads the raw string stored under the INSTALL_NON_MARKET_APPS setting key through
 * owner.contentResolver, or null when that setting is not present.
 */
package caldebex.private_

import android.provider.Settings
import caldebex.module.iovation.private_.DeviceSignalsProvider
import caldebex.module.iovation.private_.Reader

class UnknownSourcesSetting(
    val owner: DeviceSignalsProvider
) : Reader<Void?, String?> {
    override fun invoke(v: Void?): String? {
        return Settings.System.getString(owner.contentResolver, Settings.Secure.INSTALL_NON_MARKET_APPS)
    }

}
