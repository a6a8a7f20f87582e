/*
 * Collects the bonded Bluetooth devices as extractor rows. Permissions are checked first, then the
 * adapter is read, and each (device, class) pair is handed to rows together with the configured
 * fields.
 */
package caldebex.module.iovation.private_

import android.annotation.SuppressLint
import android.bluetooth.BluetoothManager
import android.content.Context
import caldebex.internal.v1.contract.IPermissionHelper
import caldebex.internal.v1.model.ElementBase

/**
 * One row per bonded Bluetooth device, read as (device, device class).
 */
class BluetoothExtractor(
    private val context: Context,
    private val fields: List<ExtractorConfigs.ExtractorConfig>,
    private val permissionHelper: IPermissionHelper,
) : ElementExtractor() {
    override val extractorName = "Bluetooth"

    @SuppressLint("MissingPermission")
    override fun collectElements(): List<ElementBase> {
        requirePermissions(permissionHelper, fields)
        // A missing Bluetooth service or adapter gives no devices, so the result is empty rather
        // than an error.
        val adapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter
        val devices = adapter?.bondedDevices.orEmpty()
        return rows(devices.map { Pair(it, it.bluetoothClass) }, fields)
    }
}
