/*
 * Decodes a processed-input event for its error. Every field defaults to null, so a payload
 * lacking any of them still decodes, and data is kept as a raw JsonObject for callers to read.
 */
package com.bravirex.sdk_components.common.models.api.response.error

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * The verification.input.processed event read for its error. errorKey names the document input
 * it is about, docUpload the other inputs; error is null when the input passed.
 */
@Serializable
data class VerificationErrorResponse(
    val errorKey: String? = null,
    val docUpload: DocUpload? = null,
    val error: Error? = null,
    val data: JsonObject? = null,
) {
    /**
     * Only the upload's id is read.
     */
    @Serializable
    data class DocUpload(val id: String? = null)

    /** code is a MediaVerificationError id; voiceData comes with voice-liveness errors. */
    @Serializable
    data class Error(
        val code: String? = null,
        val message: String? = null,
        val voiceData: String? = null,
    )
}
