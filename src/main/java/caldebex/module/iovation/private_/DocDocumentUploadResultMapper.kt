/*
 * Maps a document page upload answer into a typed DocUploadResponse. Success answers and error
 * answers both decode their JSON data through the same lenient Json instance.
 */
package caldebex.module.iovation.private_

import com.bravirex.sdk_components.common.models.api.response.error.VerificationErrorResponse
import com.bravirex.sdk_components.common.models.clean.MediaVerificationError
import com.bravirex.sdk_components.common.models.clean.input.Input
import com.bravirex.sdk_components.common.models.clean.verification.VerificationError
import com.bravirex.sdk_components.feature_data.document.data.remote.model.DocUploadResponse
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

/**
 * A document page upload: on success the data is what the server read from the document (type,
 * country, whether the document is complete).
 */
internal class DocDocumentUploadResultMapper : ResultMapper<DocUploadResponse>() {

    /**
     * ignoreUnknownKeys lets extra server fields through; a missing required field still makes
     * decoding fail.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Only a status of 200 counts as success; a null status takes the error branch.
     */
    override fun mapInput(input: Input): VerifyResponse<DocUploadResponse> =
        if (input.status?.value == 200) {
            // A success without data gives null data and no error.
            VerifyResponse(data = input.data?.let(::toResponse))
        } else {
            // The error code, which may be null, is passed to MediaVerificationError.fromId.
            VerifyResponse(error = VerificationError(MediaVerificationError.fromId(input.error?.code)))
        }

    /**
     * An error answer keeps any decoded data alongside the converted error, so callers can read
     * what the server recognised.
     */
    override fun mapError(verificationErrorResponse: VerificationErrorResponse): VerifyResponse<DocUploadResponse> =
        VerifyResponse(
            data = verificationErrorResponse.data?.let(::toResponse),
            error = verificationErrorResponse.toVerificationError(),
        )

    /**
     * A data shape that does not match throws a serialization exception, which propagates to the
     * caller of mapInput or mapError.
     */
    private fun toResponse(data: JsonObject): DocUploadResponse = json.decodeFromJsonElement(DocUploadResponse.serializer(), data)
}
