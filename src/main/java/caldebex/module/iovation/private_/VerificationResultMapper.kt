/*
 * Turns verification responses into SDK results. mapInput counts an input as successful only when
 * its status value is 200. mapError converts an error response with toVerificationError.
 * toVerificationResult builds a VerificationResult from a socket response.
 */
package caldebex.module.iovation.private_

import com.bravirex.sdk_components.common.models.api.response.error.VerificationErrorResponse
import com.bravirex.sdk_components.common.models.clean.MediaVerificationError
import com.bravirex.sdk_components.common.models.clean.input.Input
import com.bravirex.sdk_components.common.models.clean.input.InputError
import com.bravirex.sdk_components.common.models.clean.verification.VerificationError
import com.bravirex.sdk_components.common.models.socket.response.join_room.VerificationResultResponse
import kotlinx.serialization.json.Json

internal class VerificationResultMapper(): ResultMapper<Any?>() {

    /**
     * No error only when input.status is non-null and its value is 200; every other case maps to
     * OTHER.
     */
    override fun mapInput(input: Input): VerifyResponse<Any?> {
        // Example: a status of 200 gives a null error, while a status of 404 or a missing status
        // gives VerificationError(OTHER). The actual code is not carried into the result.
        return VerifyResponse(
            error = if (
                null != input.status
                && 200 == input.status?.value
            ) {
                null
            } else {
                VerificationError(MediaVerificationError.OTHER)
            }
        )
    }

    override fun mapError(verificationErrorResponse: VerificationErrorResponse): VerifyResponse<Any?> {
        return VerifyResponse(
            error = verificationErrorResponse.toVerificationError()
        )
    }

    /**
     * In toVerificationResult, a null data or error field maps to a null field in the result.
     * InputError's retry flag falls back to false when isRetryable is null, but the third field
     * passes isRetryable through as is. So with error present and isRetryable null, the InputError
     * says false and the result holds null.
     */
    companion object {
        /**
         * The socket's verification.input.processed event as the SDK reads it.
         */
        fun toVerificationResult(response: VerificationResultResponse, json: Json): VerificationResult = VerificationResult(
            response.data?.let { VerificationDataResult(it.inputId) },
            response.error?.let { InputError(it.message, response.isRetryable ?: false, it.code) },
            response.isRetryable,
        )
    }
}
