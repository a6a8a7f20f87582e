/*
 * Decoded with kotlinx.serialization: code and name are required, so a country missing either one
 * fails decoding, while subtypes and the dial code default to null.
 */
package com.bravirex.sdk_components.common.models.socket.response.countries

import kotlinx.serialization.Serializable

/**
 * A country of the socket's countries.list event.
 */
@Serializable
data class CountryResponse(
    val code: String,
    val name: String,
    val documentSubtypes: List<SubtypeResponse>? = null,
    val dialCode: String? = null,
) {
    @Serializable
    data class SubtypeResponse(val code: String, val id: String)
}
