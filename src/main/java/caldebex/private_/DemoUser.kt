package caldebex.private_

import caldebex.module.iovation.private_.DeviceStateInfo
import kotlin.jvm.internal.Lambda

class DemoUser(val source: DeviceStateInfo) : Lambda<Any?>(1),
    Function1<Void?, Any?> {
  override fun invoke(input: Void?): Any? {
    val userManager = source.userManager
    // Null when no UserManager is available; otherwise "1" for a demo user, else "0".
    return if (userManager == null) {
      null
    } else {
      // "1" or "0"
      (if (userManager.isDemoUser) 1 else 0).toString()
    }
  }
}
