/*
 * Reads the screen-off timeout from system settings through the owner's content resolver and
 * returns it as stored, or null if missing.
 */
package caldebex.private_

import android.provider.Settings
import caldebex.module.iovation.private_.DeviceSignalsProvider

internal class ScreenOffTimeoutSetting(private val owner: DeviceSignalsProvider) : Function1<Nothing?, String?> {
	override fun invoke(params: Nothing?): kotlin.String? {
		return Settings.System.getString(owner.contentResolver, Settings.System.SCREEN_OFF_TIMEOUT)
	}

}
