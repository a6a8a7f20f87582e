/*
 * Returns the audio manager's current ringer mode as its integer code in decimal string form.
 */
package caldebex.private_

import caldebex.module.iovation.private_.DeviceSignalsProvider
import caldebex.module.iovation.private_.Reader

class RingerMode(val source: DeviceSignalsProvider) : Reader<Void?, String?> {
  override fun invoke(input: Void?): String? {
    return source.audioManager.ringerMode.toString()
  }
}
