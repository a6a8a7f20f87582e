/*
 * Gives the notification stream's maximum volume index from the owner's AudioManager, converted to
 * a decimal string.
 */
package caldebex.private_

import android.media.AudioManager

internal class NotificationVolumeMax(private val owner: DeviceInfoCollector) : Function1<Nothing?, String?> {
	override fun invoke(params: Nothing?): kotlin.String? {
		return owner.audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION).toString()
	}

}
