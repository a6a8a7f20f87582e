package caldebex.private_

import kotlin.jvm.internal.Lambda

class IrEmitterPresent(val host: DeviceInfoCollector) : Lambda<Any?>(1),
    Function1<Void?, Any?> {
  override fun invoke(input: Void?): Any? {
    // Null when no ConsumerIrManager is available, which keeps that case apart from "0".
    val irManager = host.consumerIrManager
    return if (irManager == null) {
      null
    } else {
      // "1" or "0"
      (if (irManager.hasIrEmitter()) 1 else 0).toString()
    }
  }
}
