package com.bravirex.sdk_components.common.models.api.request.signals

import kotlinx.serialization.Serializable

@Serializable
data class BlueToothData(
    val isBluetoothEnabled: Boolean,
)
