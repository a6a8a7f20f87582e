/*
 * Reports whether the owner's Bluetooth adapter is currently discovering devices, as "true" or
 * "false" text.
 */
package caldebex.private_

import android.bluetooth.BluetoothAdapter

class BluetoothDiscoveringReader(private val owner: DeviceInfoCollector) :
    Function1<Void?, String?> {
    override fun invoke(ignored: Void?): String? {
        val defaultAdapter: BluetoothAdapter? = this.owner.bluetoothAdapter
        // A missing or disabled adapter gives null instead of a value.
        return if (defaultAdapter != null && defaultAdapter.isEnabled()) {
            defaultAdapter.isDiscovering().toString()
        } else {
            null
        }
    }
}
