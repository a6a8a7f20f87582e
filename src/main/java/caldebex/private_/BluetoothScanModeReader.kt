/*
 * Reports the owner's Bluetooth adapter scan mode as its integer constant rendered as text.
 */
package caldebex.private_

import android.bluetooth.BluetoothAdapter

class BluetoothScanModeReader(private val owner: DeviceInfoCollector) : Function1<Void?, String?> {
    override fun invoke(ignored: Void?): String? {
        val defaultAdapter: BluetoothAdapter? = this.owner.bluetoothAdapter
        // Gives null when the adapter is missing or switched off.
        return if (defaultAdapter != null && defaultAdapter.isEnabled()) {
            defaultAdapter.getScanMode().toString()
        } else {
            null
        }
    }
}
