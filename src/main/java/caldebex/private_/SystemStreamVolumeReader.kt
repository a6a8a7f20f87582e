/*
 * Returns the system stream's current volume index from the owner's audio manager as decimal text,
 * never null.
 */
package caldebex.private_

import android.media.AudioManager
import caldebex.module.iovation.private_.Reader

class SystemStreamVolumeReader(val owner: DeviceInfoCollector) : Reader<Void?, String?> {
    override fun invoke(source: Void?): String? {
        return owner.audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM).toString()
    }
}
