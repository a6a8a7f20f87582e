package com.bravirex.sdk_components.common.models.api.request.signals

import kotlinx.serialization.Serializable

@Serializable
data class CarrierData(
    val simCountryIso2: String?,
    val carrierName: String?,
    val isSipPhone: Boolean,
)
