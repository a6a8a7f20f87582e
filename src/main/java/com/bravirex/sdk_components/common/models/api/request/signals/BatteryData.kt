package com.bravirex.sdk_components.common.models.api.request.signals

import kotlinx.serialization.Serializable

/** batteryLevel is a percent, -1 when unknown. */
@Serializable
data class BatteryData(
    val chargingStatus: String,
    val batteryLevel: Int,
)
