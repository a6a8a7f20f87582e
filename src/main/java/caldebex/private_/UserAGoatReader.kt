/*
 * Reports UserManager.isUserAGoat() through owner.userManager as "1" or "0"; although the type is
 * Any?, only a String or null comes back.
 */
package caldebex.private_

import caldebex.module.iovation.private_.DeviceStateInfo
import caldebex.module.iovation.private_.Reader

class UserAGoatReader(
    val owner: DeviceStateInfo
) : Reader<Void?, Any?> {
    override fun invoke(v: Void?): Any? {
        // null when no UserManager is available
        return owner.userManager?.let { (if (it.isUserAGoat()) 1 else 0).toString() }
    }

}
