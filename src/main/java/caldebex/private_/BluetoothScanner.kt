package caldebex.private_

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.os.Build
import caldebex.internal.v1.contract.IExtractor
import caldebex.internal.v1.contract.IPermissionHelper
import caldebex.module.iovation.private_.BluetoothExtractor
import caldebex.module.iovation.private_.ExtractorBuilder
import caldebex.module.iovation.private_.ExtractorConfigs.ExtractorConfig
import caldebex.module.iovation.private_.Reader

/**
 * Builder that queues one field per collect call; every reader receives a (device, class) pair in
 * which either half may be null.
 */
class BluetoothScanner(context: Context, val permissionHelper: IPermissionHelper) : ExtractorBuilder<Pair<BluetoothDevice, BluetoothClass?>>(context) {

    /**
     * Hands every field queued so far to the extractor, so all collect calls must come before
     * this.
     */
    override val extractor: IExtractor get() = BluetoothExtractor(context, fields, permissionHelper)

    @SuppressLint("MissingPermission")
    fun collectBondState() = apply {
        addField(BOND_STATE_OPTIONS, reader = BondStateReader)
    }

    fun collectDeviceClass() = apply {
        addField(DEVICE_CLASS_OPTIONS, reader = DeviceClassReader)
    }

    /**
     * Suppresses the API lint because DEVICE_TYPE_OPTIONS declares minAndroidVersion = 18, the API
     * level where BluetoothDevice.getType appeared.
     */
    @SuppressLint("MissingPermission", "NewApi")
    fun collectDeviceType() = apply {
        addField(DEVICE_TYPE_OPTIONS, reader = DeviceTypeReader)
    }

    fun collectServiceBit21() = apply {
        addField(SERVICE_BIT_21_OPTIONS, reader = ServiceBit21Reader)
    }

    fun collectServiceBit19() = apply {
        addField(SERVICE_BIT_19_OPTIONS, reader = ServiceBit19Reader)
    }

    fun collectServiceBit23() = apply {
        addField(SERVICE_BIT_23_OPTIONS, reader = ServiceBit23Reader)
    }

    fun collectServiceBit13() = apply {
        addField(SERVICE_BIT_13_OPTIONS, reader = ServiceBit13Reader)
    }

    fun collectServiceBit17() = apply {
        addField(SERVICE_BIT_17_OPTIONS, reader = ServiceBit17Reader)
    }

    fun collectServiceBit20() = apply {
        addField(SERVICE_BIT_20_OPTIONS, reader = ServiceBit20Reader)
    }

    fun collectServiceBit16() = apply {
        addField(SERVICE_BIT_16_OPTIONS, reader = ServiceBit16Reader)
    }

    fun collectServiceBit18() = apply {
        addField(SERVICE_BIT_18_OPTIONS, reader = ServiceBit18Reader)
    }

    fun collectServiceBit22() = apply {
        addField(SERVICE_BIT_22_OPTIONS, reader = ServiceBit22Reader)
    }

    companion object {
        val BLUETOOTH_PERMISSIONS = listOf(Manifest.permission.BLUETOOTH)
        val NO_PERMISSIONS = emptyList<String>()
        val DEVICE_CLASS_OPTIONS = ExtractorConfig(1, NO_PERMISSIONS, BLUETOOTH_PERMISSIONS)
        val BOND_STATE_OPTIONS = ExtractorConfig(2, NO_PERMISSIONS, BLUETOOTH_PERMISSIONS)
        val DEVICE_TYPE_OPTIONS = ExtractorConfig(3, NO_PERMISSIONS, BLUETOOTH_PERMISSIONS, minAndroidVersion = Build.VERSION_CODES.JELLY_BEAN_MR2)
        val SERVICE_BIT_21_OPTIONS = ExtractorConfig(4, NO_PERMISSIONS, BLUETOOTH_PERMISSIONS)
        val SERVICE_BIT_19_OPTIONS = ExtractorConfig(5, NO_PERMISSIONS, BLUETOOTH_PERMISSIONS)
        val SERVICE_BIT_23_OPTIONS = ExtractorConfig(6, NO_PERMISSIONS, BLUETOOTH_PERMISSIONS)
        val SERVICE_BIT_13_OPTIONS = ExtractorConfig(7, NO_PERMISSIONS, BLUETOOTH_PERMISSIONS)
        val SERVICE_BIT_17_OPTIONS = ExtractorConfig(8, NO_PERMISSIONS, BLUETOOTH_PERMISSIONS)
        val SERVICE_BIT_20_OPTIONS = ExtractorConfig(9, NO_PERMISSIONS, BLUETOOTH_PERMISSIONS)
        val SERVICE_BIT_16_OPTIONS = ExtractorConfig(10, NO_PERMISSIONS, BLUETOOTH_PERMISSIONS)
        val SERVICE_BIT_18_OPTIONS = ExtractorConfig(11, NO_PERMISSIONS, BLUETOOTH_PERMISSIONS)
        val SERVICE_BIT_22_OPTIONS = ExtractorConfig(12, NO_PERMISSIONS, BLUETOOTH_PERMISSIONS)
    }

    object BondStateReader : Reader<Pair<BluetoothDevice?, BluetoothClass?>?, String?> {
        override fun invoke(source: Pair<BluetoothDevice?, BluetoothClass?>?): String? {
            // Emits the bond-state integer constant as decimal text, or null when the pair or
            // device is missing.
            return source?.let { it.first?.bondState?.toString() }
        }
    }

    object DeviceClassReader : Reader<Pair<BluetoothDevice?, BluetoothClass?>?, String?> {
        override fun invoke(source: Pair<BluetoothDevice?, BluetoothClass?>?): String? {
            // Emits the raw device-class integer as decimal text, or null when no class is
            // present.
            return source?.let { it.second?.deviceClass?.toString() }
        }
    }

    object DeviceTypeReader : Reader<Pair<BluetoothDevice?, BluetoothClass?>?, String?> {
        override fun invoke(source: Pair<BluetoothDevice?, BluetoothClass?>?): String? {
            return source?.let { it.first?.type?.toString() }
        }
    }

    object ServiceBit21Reader : Reader<Pair<BluetoothDevice?, BluetoothClass?>?, String?> {
        override fun invoke(source: Pair<BluetoothDevice?, BluetoothClass?>?): String? {
            // toString sits inside the safe call, so a missing class yields a real null. The
            // readers below yield the text "null" instead. The mask Service.AUDIO is bit 21.
            return source?.let { it.second?.hasService(BluetoothClass.Service.AUDIO)?.toString() }
        }
    }

    // The remaining service readers yield "null" when no class is available
    object ServiceBit19Reader : Reader<Pair<BluetoothDevice?, BluetoothClass?>?, String?> {
        override fun invoke(source: Pair<BluetoothDevice?, BluetoothClass?>?): String? {
            // A null pair also produces "null", because the nullable Boolean's toString runs
            // outside the safe call.
            return source?.second?.hasService(BluetoothClass.Service.CAPTURE).toString()
        }
    }

    object ServiceBit23Reader : Reader<Pair<BluetoothDevice?, BluetoothClass?>?, String?> {
        override fun invoke(source: Pair<BluetoothDevice?, BluetoothClass?>?): String? {
            return source?.second?.hasService(BluetoothClass.Service.INFORMATION).toString()
        }
    }

    object ServiceBit13Reader : Reader<Pair<BluetoothDevice?, BluetoothClass?>?, String?> {
        override fun invoke(source: Pair<BluetoothDevice?, BluetoothClass?>?): String? {
            return source?.second?.hasService(BluetoothClass.Service.LIMITED_DISCOVERABILITY).toString()
        }
    }

    object ServiceBit17Reader : Reader<Pair<BluetoothDevice?, BluetoothClass?>?, String?> {
        override fun invoke(source: Pair<BluetoothDevice?, BluetoothClass?>?): String? {
            return source?.second?.hasService(BluetoothClass.Service.NETWORKING).toString()
        }
    }

    object ServiceBit20Reader : Reader<Pair<BluetoothDevice?, BluetoothClass?>?, String?> {
        override fun invoke(source: Pair<BluetoothDevice?, BluetoothClass?>?): String? {
            return source?.second?.hasService(BluetoothClass.Service.OBJECT_TRANSFER).toString()
        }
    }

    object ServiceBit16Reader : Reader<Pair<BluetoothDevice?, BluetoothClass?>?, String?> {
        override fun invoke(source: Pair<BluetoothDevice?, BluetoothClass?>?): String? {
            return source?.second?.hasService(BluetoothClass.Service.POSITIONING).toString()
        }
    }

    object ServiceBit18Reader : Reader<Pair<BluetoothDevice?, BluetoothClass?>?, String?> {
        override fun invoke(source: Pair<BluetoothDevice?, BluetoothClass?>?): String? {
            return source?.second?.hasService(BluetoothClass.Service.RENDER).toString()
        }
    }

    object ServiceBit22Reader : Reader<Pair<BluetoothDevice?, BluetoothClass?>?, String?> {
        override fun invoke(source: Pair<BluetoothDevice?, BluetoothClass?>?): String? {
            return source?.second?.hasService(BluetoothClass.Service.TELEPHONY).toString()
        }
    }
}
