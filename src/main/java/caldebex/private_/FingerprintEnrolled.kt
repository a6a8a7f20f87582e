package caldebex.private_

import caldebex.module.iovation.private_.DeviceSignalsProvider
import kotlin.jvm.internal.Lambda

class FingerprintEnrolled(val source: DeviceSignalsProvider) : Lambda<Any?>(1),
    Function1<Void?, Any?> {
  override fun invoke(input: Void?): Any? {
    val fingerprintManager = source.fingerprintManager
    // Null when there is no fingerprint manager, so absence differs from "0", meaning none
    // enrolled.
    return if (fingerprintManager == null) {
      null
    } else {
      // "1" or "0"
      (if (fingerprintManager.hasEnrolledFingerprints()) 1 else 0).toString()
    }
  }
}
