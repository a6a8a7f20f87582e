/*
 * Reads the haptic feedback system setting through owner.contentResolver and returns the raw
 * stored string, or null when the setting is not present.
 */
package caldebex.private_

import android.provider.Settings
import caldebex.module.iovation.private_.DeviceSignalsProvider
import caldebex.module.iovation.private_.Reader

class HapticFeedbackSetting(
    val owner: DeviceSignalsProvider
) : Reader<Void?, String?> {
    override fun invoke(v: Void?): String? {
        return Settings.System.getString(owner.contentResolver, Settings.System.HAPTIC_FEEDBACK_ENABLED)
    }

}
