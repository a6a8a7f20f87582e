/*
 * Returns the SIM's ISO country code, such as "us", straight from the owner's telephony manager
 * with no changes.
 */
package caldebex.private_

import caldebex.module.iovation.private_.DeviceStateInfo
import caldebex.module.iovation.private_.Reader

@Suppress("DEPRECATION")
class SimCountryReader(val owner: DeviceStateInfo) : Reader<Void?, String?> {
    override fun invoke(source: Void?): String? {
        return owner.telephonyManager.simCountryIso
    }
}
