/*
 * Reads the sound-effects-enabled flag from system settings through the owner's content resolver,
 * returning the raw string or null when unset.
 */
package caldebex.private_

import android.provider.Settings
import caldebex.module.iovation.private_.DeviceSignalsProvider

internal class SoundEffectsSetting(private val owner: DeviceSignalsProvider) : Function1<Nothing?, String?> {
	override fun invoke(params: Nothing?): kotlin.String? {
		return Settings.System.getString(owner.contentResolver, Settings.System.SOUND_EFFECTS_ENABLED)
	}

}
