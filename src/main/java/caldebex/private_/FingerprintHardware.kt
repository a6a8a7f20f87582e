package caldebex.private_

import kotlin.jvm.internal.Lambda

class FingerprintHardware(val host: DeviceInfoCollector) : Lambda<Any?>(1),
    Function1<Void?, Any?> {
  override fun invoke(input: Void?): Any? {
    val fingerprintManager = host.fingerprintManager
    // Null when no fingerprint manager exists; "0" means no sensor was detected.
    return if (fingerprintManager == null) {
      null
    } else {
      // "1" or "0"
      (if (fingerprintManager.isHardwareDetected) 1 else 0).toString()
    }
  }
}
