package com.bravirex.sdk_components.common.models.api.request.signals

import kotlinx.serialization.Serializable

/** Sizes formatted with their unit, e.g. "1.5 Gb". */
@Serializable
data class DiscData(
    val freeSpace: String?,
    val totalSpace: String?,
    val usedSpace: String?,
)
