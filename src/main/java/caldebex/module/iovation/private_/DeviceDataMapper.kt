/*
 * Extension mappers turn the SDK's device info readers into the request signal models that
 * DeviceFingerprint packs into one DeviceSignalsRequest. Each mapper reads its values at call
 * time, so nothing is cached between collections. Every model is built from positional arguments,
 * so an argument order that still matches the types compiles without complaint. Screen sizes, core
 * count, charging status and media volume are sent as text; the other values keep their types.
 */
package caldebex.module.iovation.private_

import android.os.Build

import com.bravirex.sdk_components.common.models.api.request.signals.AudioData
import com.bravirex.sdk_components.common.models.api.request.signals.BatteryData
import com.bravirex.sdk_components.common.models.api.request.signals.BlueToothData
import com.bravirex.sdk_components.common.models.api.request.signals.CarrierData
import com.bravirex.sdk_components.common.models.api.request.signals.DeviceData
import com.bravirex.sdk_components.common.models.api.request.signals.DiscData
import com.bravirex.sdk_components.common.models.api.request.signals.HardwareData
import com.bravirex.sdk_components.common.models.api.request.signals.LocalData
import com.bravirex.sdk_components.common.models.api.request.signals.NetworkData
import com.bravirex.sdk_components.common.models.api.request.signals.ScreenData
import com.bravirex.sdk_components.common.models.api.request.signals.SensorsData
import com.bravirex.sdk_components.core.utils.device_info.BlueToothInfo
import com.bravirex.sdk_components.core.utils.device_info.CarrierInfo
import com.bravirex.sdk_components.core.utils.device_info.DiscInfo
import com.bravirex.sdk_components.core.utils.device_info.LocaleInfo
import com.bravirex.sdk_components.core.utils.device_info.NetworkInfo
import com.bravirex.sdk_components.core.utils.device_info.SensorInfo
import com.bravirex.sdk_components.core.utils.device_info.SystemInfo

/**
 * Arguments map positionally onto ScreenData. Reordering them changes which field receives which
 * value.
 */
internal fun SystemInfo.toScreenData(): ScreenData = ScreenData(
    this.screenWidth.toString(),
    this.screenHeight.toString(),
    this.screenDensityDpi.toString()
)

/**
 * The OS name is fixed to "Android" and the version comes from Build.VERSION.RELEASE. The core
 * count is sent as text.
 */
internal fun SystemInfo.toHardwareData(cpuInfo: CpuCounter): HardwareData = HardwareData(
    Build.VERSION.RELEASE,
    this.cpuArchitecture,
    cpuInfo.countCores().toString(),
    "Android",
    this.totalMemory,
    this.kernelVersion
)

/**
 * Cellular comes first and Wi-Fi second; both are booleans, so swapping them would go unnoticed by
 * the compiler.
 */
internal fun NetworkInfo.toNetworkData(): NetworkData = NetworkData(
    this.isCellularConnected,
    this.isWifiConnected
)

/**
 * Manufacturer and model are read from android.os.Build rather than from this object.
 */
internal fun DeviceInfo.toDeviceData(systemInfo: SystemInfo): DeviceData = DeviceData(
    Build.MANUFACTURER,
    Build.MODEL,
    this.androidId,
    this.isEmulator,
    systemInfo.deviceName
)
/**
 * Charging status is sent in its string form, while the level passes through unchanged.
 */
internal fun BatteryInfo.toBatteryData(): BatteryData = BatteryData(
    this.chargingStatus.toString(),
    this.batteryLevel
)

/**
 * Passed in total, free, used order.
 */
internal fun DiscInfo.toDiscData(): DiscData = DiscData(
    this.totalSpace,
    this.freeSpace,
    this.usedSpace
)

/**
 * Carrier name, then the SIM's country ISO code, then the SIP flag.
 */
internal fun CarrierInfo.toCarrierData(): CarrierData = CarrierData(
    this.carrierName,
    this.simCountryIso,
    this.isSipPhone
)

/**
 * Seven values passed positionally. Keep their order in step with LocalData's constructor.
 */
internal fun LocaleInfo.toLocaleData(): LocalData = LocalData(
    this.countryIso,
    this.language,
    this.timeZoneId,
    this.timeZoneName,
    this.currencyCode,
    this.currencySymbol,
    this.isSiMeasurementSystem
)

/**
 * Each sensor check is a method call, evaluated anew for every collection.
 */
internal fun SensorInfo.toSensorsData(): SensorsData = SensorsData(
    this.hasAccelerometer(),
    this.hasGyroscope(),
    this.hasMagnetometer(),
    this.hasMotionDetectSensor()
)

/**
 * Only the enabled state is sent.
 */
internal fun BlueToothInfo.toBlueToothData(): BlueToothData = BlueToothData(
    this.isBluetoothEnabled
)

/**
 * The audio value is stringified like the screen values.
 */
internal fun SystemInfo.toAudioData(): AudioData = AudioData(
    this.mediaVolume.toString()
)
