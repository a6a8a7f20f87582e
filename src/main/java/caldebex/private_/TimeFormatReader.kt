/*
 * Reads the 12 or 24 hour clock setting through the owner's content resolver and returns the
 * stored text, such as "24", or null.
 */
package caldebex.private_

import android.provider.Settings
import caldebex.module.iovation.private_.DeviceSignalsProvider
import caldebex.module.iovation.private_.Reader

class TimeFormatReader(val owner: DeviceSignalsProvider) : Reader<Void?, String?> {
    override fun invoke(source: Void?): String? {
        return Settings.System.getString(owner.contentResolver, Settings.System.TIME_12_24)
    }
}
