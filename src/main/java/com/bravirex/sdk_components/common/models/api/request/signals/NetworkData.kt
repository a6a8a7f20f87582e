package com.bravirex.sdk_components.common.models.api.request.signals

import kotlinx.serialization.Serializable

@Serializable
data class NetworkData(
    val isCellularConnected: Boolean,
    val isWifiConnected: Boolean,
)
