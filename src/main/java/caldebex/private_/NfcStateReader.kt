/*
 * Reads whether the device's default NFC adapter is switched on, using the owner's NFC manager.
 */
package caldebex.private_

import android.nfc.NfcManager
import caldebex.module.iovation.private_.DeviceSignalsProvider

class NfcStateReader(private val owner: DeviceSignalsProvider) : Function1<Void?, String?> {
    override fun invoke(ignored: Void?): String? {
        val nfcManager: NfcManager? = this.owner.nfcManager
        // "1" when enabled, "0" when disabled, null without an adapter
        return if (nfcManager != null && nfcManager.getDefaultAdapter() != null) (if (nfcManager
            .getDefaultAdapter().isEnabled()) 1 else 0).toString() else null
    }
}
