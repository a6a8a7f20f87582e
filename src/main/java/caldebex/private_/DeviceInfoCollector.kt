/*
 * Builds a device-signal extractor whose fields each read one hardware or build value through the
 * managers and helpers held here. collectAll registers every reader in a fixed order, tagging each
 * with a running id, the permissions it needs and the lowest API level it is given. The readers
 * receive this collector and call back into its managers, battery intent and storage helpers. The
 * extractor property makes a new signals extractor on each read, over the fields passed to it.
 */
package caldebex.private_

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.ConsumerIrManager
import android.hardware.fingerprint.FingerprintManager
import android.media.AudioManager
import android.net.DhcpInfo
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Build
import android.os.StatFs
import android.view.WindowManager
import caldebex.internal.v1.contract.IExtractor
import caldebex.internal.v1.contract.IPermissionHelper
import caldebex.module.iovation.private_.DeviceSignalsExtractor
import caldebex.module.iovation.private_.ExtractorBuilder
import caldebex.module.iovation.private_.ExtractorConfigs.ExtractorConfig

/**
 * Hardware and build signals: build, battery, storage, audio, screen, Bluetooth adapter and
 * Wi-Fi connection, read through the system services held here.
 */
@Suppress("DEPRECATION")
class DeviceInfoCollector(context: Context, private val permissionHelper: IPermissionHelper) :
    ExtractorBuilder<Nothing>(context) {

    /**
     * A new extractor is made on every read, named "DeviceInfo" and given the permission helper.
     */
    override val extractor: IExtractor
        get() = DeviceSignalsExtractor(permissionHelper, fields, "DeviceInfo")

    val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /**
     * The Wi-Fi manager comes from the application context so it does not hold on to an activity
     * or service context.
     */
    val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    /**
     * Null on a device with no Bluetooth service or adapter; readers have to handle that.
     */
    val bluetoothAdapter: BluetoothAdapter? =
        (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter
    val batteryManager = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
    /**
     * The nullable cast gives null when the service is missing instead of throwing.
     */
    val consumerIrManager = context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager?
    val fingerprintManager: FingerprintManager? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) context.getSystemService(FingerprintManager::class.java) else null

    /** Value of a battery extra that the battery intent lacks. */
    val defaultValue = -1
    val defaultHealth = BatteryManager.BATTERY_HEALTH_UNKNOWN

    /** Environment variable that names the secondary (removable) storage on older devices. */
    val storageEnvVar = "SECONDARY_STORAGE"

    /** The last battery broadcast, or null when none was sent. */
    fun batteryIntent(): Intent? = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))

    /**
     * dhcpInfo and connectionInfo are deprecated platform calls, allowed by the class-wide
     * suppression; both are typed nullable.
     */
    fun dhcpInfo(): DhcpInfo? = wifiManager.dhcpInfo

    fun wifiInfo(): WifiInfo? = wifiManager.connectionInfo

    /** "Free" or "Total" bytes of the file system holding [path]. */
    fun storageStat(path: String, kind: String): String? {
        // StatFs throws for a path that does not exist, which formatStorage catches and turns into
        // null.
        val stat = StatFs(path)
        // Any kind other than exactly "Free" gives the total, so "free" in lower case and "Total"
        // both yield totalBytes; availableBytes counts only the space apps can use.
        return (if (kind == "Free") stat.availableBytes else stat.totalBytes).toString()
    }

    /** Like [storageStat], but null for a missing or unreadable path. */
    fun formatStorage(path: String?, kind: String): String? =
        path?.let { runCatching { storageStat(it, kind) }.getOrNull() }

    /**
     * Entries for storage that is not mounted can be null. externalStorageDirs drops index 0 and
     * cuts each path before "/Android/", so "/storage/1A2B-3C4D/Android/data/app/files" becomes
     * "/storage/1A2B-3C4D"; a path without that segment is kept whole.
     */
    fun externalFilesDirs(ctx: Context) = ctx.getExternalFilesDirs(null)

    /** Roots of the secondary external storages (those after the primary one). */
    fun externalStorageDirs(ctx: Context): List<String> =
        externalFilesDirs(ctx).drop(1).mapNotNull { it?.path?.substringBefore("/Android/") }

    /**
     * Returns this collector for chaining; a second call registers every reader again with ids
     * starting over at 1.
     */
    fun collectAll(): DeviceInfoCollector = apply {
        // Each field call does ++id first, so ids run from 1 to 48 in call order: build 1–11,
        // battery 12–17, storage 18–20, audio and screen 21–31, hardware 32–33, Bluetooth 34–39,
        // Wi-Fi 40–48. Inserting or moving a call renumbers every field after it.
        var id = 0
        // Permissions default to none and minApi to 0, which every device meets; both go into the
        // field's config along with the reader.
        fun field(reader: (Nothing?) -> Any?, permissions: List<String> = NONE, minApi: Int = 0) =
            addField(ExtractorConfig(++id, NONE, permissions, minApi), reader)
        // Build
        field(BoardName); field(BootloaderVersion); field(BuildTypeReader); field(DeviceBrand)
        field(DeviceModel); field(AndroidRelease); field(DisplayBuildReader); field(BuildFingerprintReader)
        field(UptimeMillis); field(SdkVersionReader); field(TargetSdkVersion(this))
        // Battery
        field(BatteryHealth(this)); field(BatteryLevelReader(this)); field(BatteryScaleReader(this))
        field(BatteryTemperatureReader(this)); field(BatteryVoltageReader(this))
        // Charging state is given API 23 (M) as its lowest level; the other battery readers have
        // none.
        field(ChargingStateReader(this), minApi = Build.VERSION_CODES.M)
        // Storage
        field(ExternalStorageFreeReader(this)); field(ExternalStorageTotalReader(this)); field(SecondaryStorageTotal(this))
        // Audio and screen
        field(MusicStreamVolumeReader(this)); field(MusicVolumeMax(this)); field(NotificationStreamVolumeReader(this))
        field(NotificationVolumeMax(this)); field(RingStreamVolumeReader(this)); field(RingVolumeMax(this))
        field(SystemStreamVolumeReader(this)); field(SystemVolumeMax(this)); field(StreamVolumeReader(this))
        field(VoiceCallVolumeMax(this)); field(ScreenDiagonalReader(this))
        // Hardware
        field(FingerprintHardware(this), listOf(Manifest.permission.USE_FINGERPRINT), Build.VERSION_CODES.M)
        field(IrEmitterPresent(this))
        // Bluetooth adapter
        val bluetooth = listOf(Manifest.permission.BLUETOOTH)
        field(BluetoothStateReader(this), bluetooth); field(BluetoothScanModeReader(this), bluetooth)
        // Advertising support and the two offload checks are given API 21 (LOLLIPOP) as well as
        // the BLUETOOTH permission.
        field(BluetoothDiscoveringReader(this), bluetooth); field(BluetoothAdvertisingSupport(this), bluetooth, Build.VERSION_CODES.LOLLIPOP)
        field(BluetoothOffloadFilteringCheck(this), bluetooth, Build.VERSION_CODES.LOLLIPOP)
        field(BluetoothOffloadScanBatchingCheck(this), bluetooth, Build.VERSION_CODES.LOLLIPOP)
        // Wi-Fi
        val wifi = listOf(Manifest.permission.ACCESS_WIFI_STATE)
        // Every Wi-Fi reader is given ACCESS_WIFI_STATE.
        field(WifiEnabledReader(this), wifi); field(WifiStateReader(this), wifi); field(WifiRssi(this), wifi)
        field(WifiLinkSpeed(this), wifi); field(WifiSsidHash(this), wifi); field(WifiMacHash(this), wifi)
        field(WifiIpHash(this), wifi); field(IpAddressHashReader(this), wifi); field(DhcpServerAddressReader(this), wifi)
    }

    companion object {
        /**
         * A single shared empty list, used wherever a config needs no permission names.
         */
        private val NONE = emptyList<String>()
    }
}
