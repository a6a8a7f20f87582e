/*
 * A ResultMapper for socket answers that need no typed parsing: the payload is kept as JSON text.
 * The file also exposes the holder's verification id as an extension.
 */
package caldebex.module.iovation.private_

import com.bravirex.sdk_components.common.models.api.response.error.VerificationErrorResponse
import com.bravirex.sdk_components.common.models.clean.input.Input

/** Maps a socket answer to its data as text; an error answer becomes its verification error. */
class DefaultResponseHandler : ResultMapper<String>() {
    /**
     * Null data gives a response with neither data nor error.
     */
    override fun mapInput(input: Input): VerifyResponse<String> =
        VerifyResponse(data = input.data?.toString())

    /**
     * Error answers drop any data and carry only the converted verification error.
     */
    override fun mapError(verificationErrorResponse: VerificationErrorResponse): VerifyResponse<String> =
        VerifyResponse(error = verificationErrorResponse.toVerificationError())
}

/**
 * Reads verificationId straight from the holder each time it is called.
 */
fun PrefetchDataHolder.getVerificationId(): String = verificationId
