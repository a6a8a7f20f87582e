package com.bravirex.sdk_components.feature_data.location.domain.model

import kotlinx.serialization.Serializable

/**
 * Body of the geolocation-data input: the fix (degrees, metres), the device and when it was taken
 * (epoch ms). A manual record (the user skipped the fix) has no coordinates.
 */
@Serializable
data class LocationIntelligenceRequestBody(
    val latitude: Double? = null,
    val longitude: Double? = null,
    val accuracy: Float? = null,
    val altitude: Double? = null,
    val timestamp: Long,
    val deviceName: String? = null,
    val androidVersion: String? = null,
    val isManual: Boolean = false,
)
