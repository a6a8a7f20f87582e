/*
 * Builds a Bluetooth extractor from opt-in field registrations, where each collect call adds one
 * numbered config paired with a reader that turns a device and its class into text. The calls
 * chain because each returns the scanner itself through apply. Fields build up in the inherited
 * builder state until extractor is read, which wraps the context, the collected fields and the
 * permission helper in a BluetoothExtractor. The readers are stateless objects: bond state and
 * type come from the pair's first member, the class and service readers use its second.
 */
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

class BluetoothScanner(context: Context, val permissionHelper: IPermissionHelper) : ExtractorBuilder<Pair<BluetoothDevice, BluetoothClass?>>(context) {

    /**
     * A custom getter, so every access constructs a new BluetoothExtractor from the current fields
     * and permission helper.
     */
    override val extractor: IExtractor get() = BluetoothExtractor(context, fields, permissionHelper)

    /**
     * The missing-permission lint is silenced here, and BOND_STATE_OPTIONS lists the Bluetooth
     * permission as its third argument.
     */
    @SuppressLint("MissingPermission")
    fun collectBondState() = apply {
        addField(BOND_STATE_OPTIONS, reader = BondStateReader)
    }

    /**
     * DeviceClassReader reports the combined major and minor class, read from the pair's second
     * member.
     */
    fun collectDeviceClass() = apply {
        addField(DEVICE_CLASS_OPTIONS, reader = DeviceClassReader)
    }

    /**
     * BluetoothDevice.type needs API level 18, which is JELLY_BEAN_MR2, the same minimum recorded
     * in DEVICE_TYPE_OPTIONS, and the lint for it is suppressed here.
     */
    @SuppressLint("MissingPermission", "NewApi")
    fun collectDeviceType() = apply {
        addField(DEVICE_TYPE_OPTIONS, reader = DeviceTypeReader)
    }

    /**
     * This and the following collectors share one pattern: each registers one config together with
     * a reader that tests a single BluetoothClass service bit and reports it as text.
     */
    fun collectAudioService() = apply {
        addField(AUDIO_SERVICE_OPTIONS, reader = AudioServiceReader)
    }

    fun collectCaptureService() = apply {
        addField(CAPTURE_SERVICE_OPTIONS, reader = CaptureServiceReader)
    }

    fun collectInformationService() = apply {
        addField(INFORMATION_SERVICE_OPTIONS, reader = InformationServiceReader)
    }

    fun collectLimitedDiscoverabilityService() = apply {
        addField(LIMITED_DISCOVERABILITY_SERVICE_OPTIONS, reader = LimitedDiscoverabilityServiceReader)
    }

    fun collectNetworkingService() = apply {
        addField(NETWORKING_SERVICE_OPTIONS, reader = NetworkingServiceReader)
    }

    fun collectObjectTransferService() = apply {
        addField(OBJECT_TRANSFER_SERVICE_OPTIONS, reader = ObjectTransferServiceReader)
    }

    fun collectPositioningService() = apply {
        addField(POSITIONING_SERVICE_OPTIONS, reader = PositioningServiceReader)
    }

    fun collectRenderService() = apply {
        addField(RENDER_SERVICE_OPTIONS, reader = RenderServiceReader)
    }

    fun collectTelephonyService() = apply {
        addField(TELEPHONY_SERVICE_OPTIONS, reader = TelephonyServiceReader)
    }

    /**
     * The configs are numbered 1 to 12 with no number repeated, passed as the first
     * ExtractorConfig argument. Class comes first as 1 and bond state second as 2, which differs
     * from the order of the collect methods.
     */
    companion object {
        /**
         * Every config refers to these two shared lists instead of building its own.
         */
        val BLUETOOTH_PERMISSIONS = listOf(Manifest.permission.BLUETOOTH)
        val NO_PERMISSIONS = emptyList<String>()
        val DEVICE_CLASS_OPTIONS = ExtractorConfig(1, NO_PERMISSIONS, BLUETOOTH_PERMISSIONS)
        val BOND_STATE_OPTIONS = ExtractorConfig(2, NO_PERMISSIONS, BLUETOOTH_PERMISSIONS)
        /**
         * The only config that passes minAndroidVersion; every other config leaves that parameter
         * at its default.
         */
        val DEVICE_TYPE_OPTIONS = ExtractorConfig(3, NO_PERMISSIONS, BLUETOOTH_PERMISSIONS, minAndroidVersion = Build.VERSION_CODES.JELLY_BEAN_MR2)
        val AUDIO_SERVICE_OPTIONS = ExtractorConfig(4, NO_PERMISSIONS, BLUETOOTH_PERMISSIONS)
        val CAPTURE_SERVICE_OPTIONS = ExtractorConfig(5, NO_PERMISSIONS, BLUETOOTH_PERMISSIONS)
        val INFORMATION_SERVICE_OPTIONS = ExtractorConfig(6, NO_PERMISSIONS, BLUETOOTH_PERMISSIONS)
        val LIMITED_DISCOVERABILITY_SERVICE_OPTIONS = ExtractorConfig(7, NO_PERMISSIONS, BLUETOOTH_PERMISSIONS)
        val NETWORKING_SERVICE_OPTIONS = ExtractorConfig(8, NO_PERMISSIONS, BLUETOOTH_PERMISSIONS)
        val OBJECT_TRANSFER_SERVICE_OPTIONS = ExtractorConfig(9, NO_PERMISSIONS, BLUETOOTH_PERMISSIONS)
        val POSITIONING_SERVICE_OPTIONS = ExtractorConfig(10, NO_PERMISSIONS, BLUETOOTH_PERMISSIONS)
        val RENDER_SERVICE_OPTIONS = ExtractorConfig(11, NO_PERMISSIONS, BLUETOOTH_PERMISSIONS)
        val TELEPHONY_SERVICE_OPTIONS = ExtractorConfig(12, NO_PERMISSIONS, BLUETOOTH_PERMISSIONS)
    }

    /**
     * Returns null when the pair or its device is null, otherwise the bond state constant as
     * decimal text, so BOND_BONDED, which is 12, gives "12".
     */
    object BondStateReader : Reader<Pair<BluetoothDevice?, BluetoothClass?>?, String?> {
        override fun invoke(source: Pair<BluetoothDevice?, BluetoothClass?>?): String? {
            return source?.let { it.first?.bondState?.toString() }
        }
    }

    object DeviceClassReader : Reader<Pair<BluetoothDevice?, BluetoothClass?>?, String?> {
        override fun invoke(source: Pair<BluetoothDevice?, BluetoothClass?>?): String? {
            // Since deviceClass is an Int, a present class yields digits, while a null pair or
            // class yields null.
            return source?.let { it.second?.deviceClass?.toString() }
        }
    }

    object DeviceTypeReader : Reader<Pair<BluetoothDevice?, BluetoothClass?>?, String?> {
        override fun invoke(source: Pair<BluetoothDevice?, BluetoothClass?>?): String? {
            // Follows the bond state null rule: a null pair or device gives null, otherwise the
            // device type constant as decimal text.
            return source?.let { it.first?.type?.toString() }
        }
    }

    /**
     * hasService checks one bit of the class's service field against the given mask.
     */
    object AudioServiceReader : Reader<Pair<BluetoothDevice?, BluetoothClass?>?, String?> {
        override fun invoke(source: Pair<BluetoothDevice?, BluetoothClass?>?): String? {
            // toString sits inside the safe call, so a missing class yields a real null. The
            // readers below yield the text "null" instead. The mask Service.AUDIO is bit 21.
            return source?.let { it.second?.hasService(BluetoothClass.Service.AUDIO)?.toString() }
        }
    }

    // The remaining service readers yield "null" when no class is available
    object CaptureServiceReader : Reader<Pair<BluetoothDevice?, BluetoothClass?>?, String?> {
        override fun invoke(source: Pair<BluetoothDevice?, BluetoothClass?>?): String? {
            // A class whose service bits include CAPTURE gives "true", and one without it gives
            // "false".
            return source?.second?.hasService(BluetoothClass.Service.CAPTURE).toString()
        }
    }

    object InformationServiceReader : Reader<Pair<BluetoothDevice?, BluetoothClass?>?, String?> {
        override fun invoke(source: Pair<BluetoothDevice?, BluetoothClass?>?): String? {
            return source?.second?.hasService(BluetoothClass.Service.INFORMATION).toString()
        }
    }

    object LimitedDiscoverabilityServiceReader : Reader<Pair<BluetoothDevice?, BluetoothClass?>?, String?> {
        override fun invoke(source: Pair<BluetoothDevice?, BluetoothClass?>?): String? {
            return source?.second?.hasService(BluetoothClass.Service.LIMITED_DISCOVERABILITY).toString()
        }
    }

    object NetworkingServiceReader : Reader<Pair<BluetoothDevice?, BluetoothClass?>?, String?> {
        override fun invoke(source: Pair<BluetoothDevice?, BluetoothClass?>?): String? {
            return source?.second?.hasService(BluetoothClass.Service.NETWORKING).toString()
        }
    }

    object ObjectTransferServiceReader : Reader<Pair<BluetoothDevice?, BluetoothClass?>?, String?> {
        override fun invoke(source: Pair<BluetoothDevice?, BluetoothClass?>?): String? {
            return source?.second?.hasService(BluetoothClass.Service.OBJECT_TRANSFER).toString()
        }
    }

    object PositioningServiceReader : Reader<Pair<BluetoothDevice?, BluetoothClass?>?, String?> {
        override fun invoke(source: Pair<BluetoothDevice?, BluetoothClass?>?): String? {
            return source?.second?.hasService(BluetoothClass.Service.POSITIONING).toString()
        }
    }

    object RenderServiceReader : Reader<Pair<BluetoothDevice?, BluetoothClass?>?, String?> {
        override fun invoke(source: Pair<BluetoothDevice?, BluetoothClass?>?): String? {
            return source?.second?.hasService(BluetoothClass.Service.RENDER).toString()
        }
    }

    object TelephonyServiceReader : Reader<Pair<BluetoothDevice?, BluetoothClass?>?, String?> {
        override fun invoke(source: Pair<BluetoothDevice?, BluetoothClass?>?): String? {
            return source?.second?.hasService(BluetoothClass.Service.TELEPHONY).toString()
        }
    }
}
