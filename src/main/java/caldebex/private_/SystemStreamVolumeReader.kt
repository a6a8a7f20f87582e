package caldebex.private_

import android.media.AudioManager
import caldebex.module.iovation.private_.vu1

class SystemStreamVolumeReader(val owner: DeviceInfoCollector) : vu1<Void?, String?> {
    override fun invoke(source: Void?): String? {
        return owner.audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM).toString()
    }
}
