/*
 * Turns the consent step's input, or a server error, into a VerifyResponse that sets only its
 * error.
 */
package caldebex.module.iovation.private_

import com.bravirex.sdk_components.common.models.api.response.error.VerificationErrorResponse
import com.bravirex.sdk_components.common.models.clean.MediaVerificationError
import com.bravirex.sdk_components.common.models.clean.input.Input
import com.bravirex.sdk_components.common.models.clean.verification.VerificationError

/**
 * The type is Any? because the mapper only checks whether the input has data, never what type that
 * data is.
 */
class ConsentResultMapper : ResultMapper<Any?>() {
    /**
     * A null input.data maps to an OTHER verification error; any non-null value yields a response
     * with no error.
     */
    override fun mapInput(input: Input): VerifyResponse<Any?> =
        VerifyResponse(
            error =
                if (input.data == null) {
                    VerificationError(MediaVerificationError.OTHER)
                } else {
                    null
                },
        )

    override fun mapError(verificationErrorResponse: VerificationErrorResponse): VerifyResponse<Any?> =
        VerifyResponse(error = verificationErrorResponse.toVerificationError())
}
