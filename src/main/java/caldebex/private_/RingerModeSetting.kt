/*
 * Reads the ringer-mode setting as raw text through the owner's content resolver and ignores its
 * input, so the value reaches the signals unparsed.
 */
package caldebex.private_

import android.provider.Settings
import caldebex.module.iovation.private_.DeviceSignalsProvider

class RingerModeSetting(private val owner: DeviceSignalsProvider) : Function1<Void?, String?> {
    override fun invoke(ignored: Void?): String? {
        // Returns the raw setting text, or null when the key is absent.
        return Settings.System.getString(this.owner.contentResolver, Settings.Global.MODE_RINGER)
    }
}
