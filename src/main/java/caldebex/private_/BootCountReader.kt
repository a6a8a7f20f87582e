/*
 * Reads the global boot count setting through the owner's content resolver and returns its stored
 * text as is, possibly null.
 */
package caldebex.private_

import android.provider.Settings
import caldebex.module.iovation.private_.DeviceSignalsProvider
import caldebex.module.iovation.private_.Reader

class BootCountReader(val owner: DeviceSignalsProvider) : Reader<Void?, String?> {
    override fun invoke(source: Void?): String? {
        return Settings.Global.getString(owner.contentResolver, Settings.Global.BOOT_COUNT)
    }
}
