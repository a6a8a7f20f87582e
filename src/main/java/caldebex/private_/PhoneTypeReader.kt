/*
 * Reports the phone type constant from the owner's telephony manager as decimal text, for example
 * "1" for GSM.
 */
package caldebex.private_

import caldebex.module.iovation.private_.DeviceStateInfo
import caldebex.module.iovation.private_.Reader

@Suppress("DEPRECATION")
class PhoneTypeReader(val owner: DeviceStateInfo) : Reader<Void?, String?> {
    override fun invoke(source: Void?): String? {
        return owner.telephonyManager.phoneType.toString()
    }
}
