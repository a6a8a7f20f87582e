package caldebex.private_

import caldebex.module.iovation.private_.DeviceStateInfo
import caldebex.module.iovation.private_.vu1

class UserBooleanReader(
    val owner: DeviceStateInfo
) : vu1<Void?, String> {
    override fun invoke(v: Void?): String {
        // Yields "1" or "0", or the text "null" when isUserUnlocked() returns null.
        return owner.isUserUnlocked()?.let { if (it) 1 else 0 }.toString()
    }
}
