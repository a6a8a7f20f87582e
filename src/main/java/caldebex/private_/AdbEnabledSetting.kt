/*
 * Looks up the ADB_ENABLED key with Settings.Secure.getString and the owner's content resolver,
 * and returns the stored string or null.
 */
package caldebex.private_

import android.provider.Settings
import caldebex.module.iovation.private_.DeviceSignalsProvider

internal class AdbEnabledSetting(private val owner: DeviceSignalsProvider) : Function1<Nothing?, String?> {
	override fun invoke(params: Nothing?): kotlin.String? {
		return Settings.Secure.getString(owner.contentResolver, Settings.Global.ADB_ENABLED)
	}

}
