package caldebex.private_

import caldebex.module.iovation.private_.DeviceSignalsProvider
import kotlin.jvm.internal.Lambda

class RingerMode(val source: DeviceSignalsProvider) : Lambda<Any?>(1),
    Function1<Void?, Any?> {
  override fun invoke(input: Void?): Any? {
    // The integer ringer mode is returned as a decimal string.
    return source.audioManager.ringerMode.toString()
  }
}
