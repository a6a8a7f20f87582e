package com.bravirex.sdk_components.feature_data.location.domain.model

import kotlinx.serialization.Serializable

/**
 * Body of the geolocation-data input: the fix (degrees, metres) and when it was taken (epoch ms).
 */
@Serializable
data class LocationIntelligenceRequestBody(
    val latitude: Double,
    val longitude: Double,
    val accuracy: Float? = null,
    val altitude: Double? = null,
    val timestamp: Long,
)
