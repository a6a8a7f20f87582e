/*
 * Reads the system auto-rotate setting as raw text through the owner's content resolver.
 */
package caldebex.private_

import android.provider.Settings
import caldebex.module.iovation.private_.DeviceSignalsProvider

class AutoRotationReader(private val owner: DeviceSignalsProvider) : Function1<Void?, String?> {
    override fun invoke(ignored: Void?): String? {
        // Gives null when the setting has no stored value.
        return Settings.System.getString(
            this.owner.contentResolver,
            Settings.System.ACCELEROMETER_ROTATION
        )
    }
}
