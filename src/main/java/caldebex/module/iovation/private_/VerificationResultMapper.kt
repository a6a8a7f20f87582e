package caldebex.module.iovation.private_

import com.bravirex.sdk_components.common.models.api.response.error.VerificationErrorResponse
import com.bravirex.sdk_components.common.models.clean.MediaVerificationError
import com.bravirex.sdk_components.common.models.clean.input.Input
import com.bravirex.sdk_components.common.models.clean.verification.VerificationError

internal class VerificationResultMapper(): ResultMapper() {

    /**
     * No error only when input.d() is non-null and its f() returns 200; every other case maps to
     * OTHER.
     */
    override fun mapInput(input: Input): VerifyResponse<Any?> {
        return VerifyResponse(
            error = if (
                null != input.d()
                && 200 == input.d()?.f()
            ) {
                null
            } else {
                VerificationError(MediaVerificationError.OTHER)
            }
        )
    }

    /**
     * Error responses are mapped by ErrorMapper rather than here.
     */
    override fun mapError(verificationErrorResponse: VerificationErrorResponse): VerifyResponse<Any?> {
        return VerifyResponse(
            error = ErrorMapper.toVerificationError(verificationErrorResponse)
        )
    }

}
