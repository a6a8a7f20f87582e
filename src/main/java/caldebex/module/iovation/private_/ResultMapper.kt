/*
 * Subclasses supply both mappings for result type T: one from a finished input and one from an
 * error response. Either way the caller receives the same VerifyResponse type.
 */
package caldebex.module.iovation.private_

import com.bravirex.sdk_components.common.models.api.response.error.VerificationErrorResponse
import com.bravirex.sdk_components.common.models.clean.input.Input

/**
 * Turns what the socket reports on an input into a verification outcome: the finished input, or
 * the processed event read as an error response (no error there means the input passed).
 */
abstract class ResultMapper<T> {
    abstract fun mapInput(input: Input): VerifyResponse<T>

    abstract fun mapError(verificationErrorResponse: VerificationErrorResponse): VerifyResponse<T>
}
