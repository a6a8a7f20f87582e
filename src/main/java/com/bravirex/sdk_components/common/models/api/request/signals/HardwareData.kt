package com.bravirex.sdk_components.common.models.api.request.signals

import kotlinx.serialization.Serializable

@Serializable
data class HardwareData(
    val osVersion: String,
    val cpuArchitecture: String,
    val cpuCores: String,
    val osName: String,
    val totalMemory: String,
    val hardwareName: String,
)
