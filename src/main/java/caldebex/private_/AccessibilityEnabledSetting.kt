/*
 * Reads the accessibility-enabled value from secure settings through the owner's content resolver,
 * returning the raw string or null when unset.
 */
package caldebex.private_

import android.provider.Settings
import caldebex.module.iovation.private_.DeviceSignalsProvider

internal class AccessibilityEnabledSetting(private val owner: DeviceSignalsProvider) : Function1<Nothing?, String?> {
	override fun invoke(params: Nothing?): kotlin.String? {
		return Settings.Secure.getString(owner.contentResolver, Settings.Secure.ACCESSIBILITY_ENABLED)
	}

}
