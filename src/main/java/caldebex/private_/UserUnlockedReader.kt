/*
 * Reports whether the user is unlocked as a one-character flag, asking the device-state owner on
 * each call and ignoring the input.
 */
package caldebex.private_

import caldebex.module.iovation.private_.DeviceStateInfo
import caldebex.module.iovation.private_.Reader

class UserUnlockedReader(
    val owner: DeviceStateInfo
) : Reader<Void?, String> {
    override fun invoke(v: Void?): String {
        // Yields "1" or "0", or the text "null" when isUserUnlocked() returns null.
        return owner.isUserUnlocked()?.let { if (it) 1 else 0 }.toString()
    }
}
