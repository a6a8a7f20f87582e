/*
 * Reads the always-finish-activities key as an integer through Settings.System.getInt and turns it
 * into text; a missing or non-numeric value yields "0", so the result is never null.
 */
package caldebex.private_

import android.provider.Settings
import caldebex.module.iovation.private_.DeviceSignalsProvider

internal class AlwaysFinishActivitiesSetting(private val owner: DeviceSignalsProvider) : Function1<Nothing?, String?> {
	override fun invoke(params: Nothing?): kotlin.String? {
		return Settings.System.getInt(owner.contentResolver, Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0).toString()
	}

}
