/*
 * Reports the owner's Bluetooth adapter state as its integer constant rendered as text.
 */
package caldebex.private_

import android.bluetooth.BluetoothAdapter

class BluetoothStateReader(private val owner: DeviceInfoCollector) : Function1<Void?, String?> {
    override fun invoke(ignored: Void?): String? {
        val defaultAdapter: BluetoothAdapter? = this.owner.bluetoothAdapter
        // The adapter is queried only when it is enabled; otherwise the result is null.
        return if (defaultAdapter != null && defaultAdapter.isEnabled()) {
            defaultAdapter.getState().toString()
        } else {
            null
        }
    }
}
