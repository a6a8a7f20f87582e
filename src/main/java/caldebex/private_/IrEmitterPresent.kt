/*
 * Reports whether an infrared emitter is present as "1" or "0", or null when the host has no IR
 * manager.
 */
package caldebex.private_

import caldebex.module.iovation.private_.Reader

class IrEmitterPresent(val host: DeviceInfoCollector) : Reader<Void?, String?> {
  override fun invoke(input: Void?): String? {
    val irManager = host.consumerIrManager
    return if (irManager == null) {
      null
    } else {
      // "1" or "0"
      (if (irManager.hasIrEmitter()) 1 else 0).toString()
    }
  }
}
