/*
 * Reads the automatic-time setting through the owner's content resolver and returns its stored
 * text unchanged, which may be null.
 */
package caldebex.private_

import android.provider.Settings
import caldebex.module.iovation.private_.DeviceSignalsProvider
import caldebex.module.iovation.private_.Reader

class AutoTimeReader(val owner: DeviceSignalsProvider) : Reader<Void?, String?> {
    override fun invoke(source: Void?): String? {
        return Settings.System.getString(owner.contentResolver, Settings.Global.AUTO_TIME)
    }
}
