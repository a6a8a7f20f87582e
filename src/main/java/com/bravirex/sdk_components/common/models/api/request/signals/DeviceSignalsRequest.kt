package com.bravirex.sdk_components.common.models.api.request.signals

import kotlinx.serialization.Serializable

/** The device signals of one verification, sent on /sdk-stats. */
@Serializable
data class DeviceSignalsRequest(
    val verificationId: String?,
    val screen: ScreenData,
    val hardware: HardwareData,
    val network: NetworkData,
    val device: DeviceData,
    val battery: BatteryData,
    val disc: DiscData,
    val carrier: CarrierData,
    val locale: LocalData,
    val sensors: SensorsData,
    val bluetooth: BlueToothData,
    val audio: AudioData,
)
