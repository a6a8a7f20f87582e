package com.bravirex.sdk_components.common.models.api.request.signals

import kotlinx.serialization.Serializable

@Serializable
data class LocalData(
    val currencyCode: String?,
    val currencySymbol: String?,
    val isSiMeasurementSystem: Boolean?,
    val countryIso: String?,
    val language2: String,
    val timeZoneId: String,
    val timeZoneName: String,
)
