/*
 * Reads the screen brightness mode from system settings through the owner's content resolver,
 * returning the stored string or null if absent.
 */
package caldebex.private_

import android.provider.Settings
import caldebex.module.iovation.private_.DeviceSignalsProvider

internal class ScreenBrightnessModeSetting(private val owner: DeviceSignalsProvider) : Function1<Nothing?, String?> {
	override fun invoke(params: Nothing?): kotlin.String? {
		return Settings.System.getString(owner.contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE)
	}

}
