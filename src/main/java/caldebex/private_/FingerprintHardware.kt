/*
 * Reports whether fingerprint hardware is detected as "1" or "0", or null when the host has no
 * fingerprint manager.
 */
package caldebex.private_

import caldebex.module.iovation.private_.Reader

class FingerprintHardware(val host: DeviceInfoCollector) : Reader<Void?, String?> {
  override fun invoke(input: Void?): String? {
    val fingerprintManager = host.fingerprintManager
    return if (fingerprintManager == null) {
      null
    } else {
      // "1" or "0"
      (if (fingerprintManager.isHardwareDetected) 1 else 0).toString()
    }
  }
}
