package caldebex.private_

import caldebex.module.iovation.private_.DeviceStateInfo
import caldebex.module.iovation.private_.vu1

@Suppress("DEPRECATION")
class PhoneTypeReader(val owner: DeviceStateInfo) : vu1<Void?, String?> {
    /**
     * The phone type integer constant, rendered as decimal text.
     */
    override fun invoke(source: Void?): String? {
        return owner.telephonyManager.phoneType.toString()
    }
}
