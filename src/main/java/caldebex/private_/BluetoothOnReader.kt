/*
 * Returns the stored Bluetooth-on setting as raw text, read through the owner's content resolver,
 * with no parsing or default applied.
 */
package caldebex.private_

import android.provider.Settings
import caldebex.module.iovation.private_.DeviceSignalsProvider
import caldebex.module.iovation.private_.Reader

class BluetoothOnReader(val owner: DeviceSignalsProvider) : Reader<Void?, String?> {
    override fun invoke(source: Void?): String? {
        return Settings.System.getString(owner.contentResolver, Settings.System.BLUETOOTH_ON)
    }
}
