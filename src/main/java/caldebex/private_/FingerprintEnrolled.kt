/*
 * Reports whether at least one fingerprint is enrolled, as "1" or "0", and returns null when the
 * source has no fingerprint manager to ask.
 */
package caldebex.private_

import caldebex.module.iovation.private_.DeviceSignalsProvider
import caldebex.module.iovation.private_.Reader

class FingerprintEnrolled(val source: DeviceSignalsProvider) : Reader<Void?, String?> {
  override fun invoke(input: Void?): String? {
    val fingerprintManager = source.fingerprintManager
    return if (fingerprintManager == null) {
      null
    } else {
      // "1" or "0"
      (if (fingerprintManager.hasEnrolledFingerprints()) 1 else 0).toString()
    }
  }
}
