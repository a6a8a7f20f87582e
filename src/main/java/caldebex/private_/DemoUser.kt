/*
 * Reports whether the current user is a demo user as "1" or "0", or null when the source has no
 * user manager.
 */
package caldebex.private_

import caldebex.module.iovation.private_.DeviceStateInfo
import caldebex.module.iovation.private_.Reader

class DemoUser(val source: DeviceStateInfo) : Reader<Void?, String?> {
  override fun invoke(input: Void?): String? {
    val userManager = source.userManager
    return if (userManager == null) {
      null
    } else {
      // "1" or "0"
      (if (userManager.isDemoUser) 1 else 0).toString()
    }
  }
}
