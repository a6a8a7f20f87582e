/*
 * Returns the alarm stream's current volume index from the owner's audio manager as text.
 */
package caldebex.private_

import android.media.AudioManager

class StreamVolumeReader(private val owner: DeviceInfoCollector) : Function1<Void?, String> {
    override fun invoke(ignored: Void?): String {
        return this.owner.audioManager.getStreamVolume(AudioManager.STREAM_ALARM).toString()
    }
}
