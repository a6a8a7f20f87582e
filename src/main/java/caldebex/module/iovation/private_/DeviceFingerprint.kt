/*
 * Gathers one snapshot of the device for a verification. Every injected info reader is mapped by
 * its DeviceDataMapper extension into one DeviceSignalsRequest. DeviceDataProvider turns that
 * request into a JSON payload, which is paired with the event name. The class keeps no state
 * between calls; a null verificationId is passed into the request as it is.
 */
package caldebex.module.iovation.private_

import com.bravirex.sdk_components.common.models.api.request.signals.DeviceSignalsRequest
import com.bravirex.sdk_components.core.utils.device_info.BlueToothInfo
import com.bravirex.sdk_components.core.utils.device_info.CarrierInfo
import com.bravirex.sdk_components.core.utils.device_info.DiscInfo
import com.bravirex.sdk_components.core.utils.device_info.LocaleInfo
import com.bravirex.sdk_components.core.utils.device_info.NetworkInfo
import com.bravirex.sdk_components.core.utils.device_info.SensorInfo
import com.bravirex.sdk_components.core.utils.device_info.SystemInfo
import org.json.JSONObject

/**
 * Collects the device signals of a verification; the SDK sends them on the /sdk-stats socket
 * when it connects.
 */
internal class DeviceFingerprint(
    private val blueToothInfo: BlueToothInfo,
    private val deviceInfo: DeviceInfo,
    private val networkInfo: NetworkInfo,
    private val localeInfo: LocaleInfo,
    private val carrierInfo: CarrierInfo,
    private val systemInfo: SystemInfo,
    private val sensorInfo: SensorInfo,
    private val discInfo: DiscInfo,
    private val batteryInfo: BatteryInfo,
    private val cpuCounter: CpuCounter,
    private val deviceDataProvider: DeviceDataProvider,
) {

    /**
     * Reads every value now, so each call reports the device as it is at that moment.
     */
    fun collect(verificationId: String?): Signals = Signals(
        EVENT,
        deviceDataProvider.toPayload(
            DeviceSignalsRequest(
                verificationId,
                systemInfo.toScreenData(),
                systemInfo.toHardwareData(cpuCounter),
                networkInfo.toNetworkData(),
                deviceInfo.toDeviceData(systemInfo),
                batteryInfo.toBatteryData(),
                discInfo.toDiscData(),
                carrierInfo.toCarrierData(),
                localeInfo.toLocaleData(),
                sensorInfo.toSensorsData(),
                blueToothInfo.toBlueToothData(),
                systemInfo.toAudioData(),
            )
        )
    )

    /**
     * Carries the event name together with its payload so the sender can emit both as one unit.
     */
    class Signals(val event: String, val payload: JSONObject)

    companion object {
        // The event name every Signals instance carries; it is public so senders can refer to it.
        const val EVENT = "deviceSignals"
    }
}
