package com.bravirex.sdk_components.common.models.clean.input

import kotlinx.serialization.json.JsonObject

/**
 * One input of the verification (document photo, selfie, e-mail...). id is the input id the
 * server uses, index the document group for document inputs, data what the server extracted.
 */
data class Input(
    val id: String,
    val status: InputStatus?,
    val error: InputError? = null,
    val index: Int? = null,
    val data: JsonObject? = null,
)
