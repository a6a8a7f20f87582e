package com.bravirex.sdk_components.common.models.api.request.signals

import kotlinx.serialization.Serializable

@Serializable
data class DeviceData(
    val manufacturer: String,
    val model: String,
    val androidId: String?,
    val isEmulator: Boolean,
    val deviceName: String?,
)
