/*
 * Turns server-checked inputs and processed-event errors into VerifyResponses whose error is null
 * on success. Both paths share error, which looks up the MediaVerificationError for the code. It
 * attaches restriction details only for the restricted code or a VPN detection.
 */
package caldebex.module.iovation.private_

import com.bravirex.sdk_components.common.models.api.response.error.VerificationErrorResponse
import com.bravirex.sdk_components.common.models.clean.MediaVerificationError
import com.bravirex.sdk_components.common.models.clean.input.Input
import com.bravirex.sdk_components.common.models.clean.input.InputStatus
import com.bravirex.sdk_components.common.models.clean.verification.ErrorDetails
import com.bravirex.sdk_components.common.models.clean.verification.VerificationError

/**
 * The outcome of an input that the server checks by itself (phone, connection data): a finished
 * input passes or fails with its error code. A refused connection (restricted country, VPN)
 * carries whether it may be checked again.
 */
class InputStatusResultMapper : ResultMapper<Any?>() {

    /**
     * Any status other than SUCCESS fails, even without an error object; the code is then null and
     * the retry flag false.
     */
    override fun mapInput(input: Input): VerifyResponse<Any?> = VerifyResponse(
        error = if (input.status == InputStatus.SUCCESS) null else error(input.error?.code, input.error?.isRetryable ?: false)
    )

    // The processed event's error is read before the input settles, so it is still retryable.
    override fun mapError(verificationErrorResponse: VerificationErrorResponse): VerifyResponse<Any?> = VerifyResponse(
        error = verificationErrorResponse.error?.let { error(it.code, true) }
    )

    private fun error(code: String?, isRetryable: Boolean): VerificationError {
        val mediaError = MediaVerificationError.fromId(code)
        val restricted = code == RESTRICTED || mediaError == MediaVerificationError.CONNECTION_DATA_VPN_DETECTED
        // For example, code connectionData.restricted with retry false gives
        // RestrictionErrorDetails(false, 3). Any other code that is not a VPN detection gets no
        // details.
        return VerificationError(mediaError, if (restricted) ErrorDetails.RestrictionErrorDetails(isRetryable, RETRIES) else null)
    }

    private companion object {
        const val RESTRICTED = "connectionData.restricted"
        const val RETRIES = 3
    }
}
