package caldebex.module.iovation.private_

import com.bravirex.sdk_components.common.models.api.response.error.VerificationErrorResponse
import com.bravirex.sdk_components.common.models.clean.MediaVerificationError
import com.bravirex.sdk_components.common.models.clean.input.Input
import com.bravirex.sdk_components.common.models.clean.verification.VerificationError

internal class ESignTouchSignResultMapper : ResultMapper<Any?>() {

    override fun mapInput(input: Input): VerifyResponse<Any?> {
        // The result is error-free only when input.status?.value is 200. A null anywhere in that chain,
        // or any other value, maps to MediaVerificationError.OTHER.
        val error: VerificationError? = if (input.status?.value == 200) {
            null
        } else {
            VerificationError(MediaVerificationError.OTHER)
        }

        return VerifyResponse(error = error)
    }

    override fun mapError(verificationErrorResponse: VerificationErrorResponse): VerifyResponse<Any?> {
        return VerifyResponse(
            error = verificationErrorResponse.toVerificationError()
        )
    }
}
