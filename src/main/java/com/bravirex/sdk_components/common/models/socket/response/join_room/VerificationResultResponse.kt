/*
 * Decodes the verification.input.processed event, with every field optional; isRetryable sits both
 * at the top level and inside error, and the two are decoded independently.
 */
package com.bravirex.sdk_components.common.models.socket.response.join_room

import kotlinx.serialization.Serializable

/**
 * The socket's verification.input.processed event: data names the processed input, error is
 * null when it passed.
 */
@Serializable
data class VerificationResultResponse(
    val data: DataResponse? = null,
    val error: InputErrorResponse? = null,
    val isRetryable: Boolean? = null,
) {
    @Serializable
    data class DataResponse(val inputId: String? = null)
}
