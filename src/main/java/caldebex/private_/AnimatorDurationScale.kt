/*
 * Passes the animator duration scale key to the owner's getGlobalSetting and returns its string
 * result unchanged, which may be null.
 */
package caldebex.private_

import android.provider.Settings
import caldebex.module.iovation.private_.DeviceSignalsProvider

internal class AnimatorDurationScale(private val owner: DeviceSignalsProvider) : Function1<Nothing?, String?> {
	override fun invoke(params: Nothing?): kotlin.String? {
		return owner.getGlobalSetting(Settings.Global.ANIMATOR_DURATION_SCALE)
	}

}
