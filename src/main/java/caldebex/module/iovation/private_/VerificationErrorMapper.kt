/*
 * Turns a processed event's error response into a VerificationError, adding voice liveness details
 * only when the response carries voice data.
 */
package caldebex.module.iovation.private_

import com.bravirex.sdk_components.common.models.api.response.error.VerificationErrorResponse
import com.bravirex.sdk_components.common.models.clean.MediaVerificationError
import com.bravirex.sdk_components.common.models.clean.verification.ErrorDetails
import com.bravirex.sdk_components.common.models.clean.verification.VerificationError

/**
 * The error of a processed event, null when the input passed. An unknown code maps to OTHER.
 */
fun VerificationErrorResponse.toVerificationError(): VerificationError? = error?.let {
    VerificationError(
        MediaVerificationError.fromId(it.code),
        it.voiceData?.let { voiceData -> ErrorDetails.VoiceLivenessErrorDetails(voiceData) },
    )
}
