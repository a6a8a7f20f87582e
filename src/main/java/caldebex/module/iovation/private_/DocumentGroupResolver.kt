/*
 * Converts the flow's document groups into clean documents. Each group keeps its own order, and
 * the groups keep theirs. A JSON object entry becomes a CustomDoc; a known type name becomes its
 * document class; anything else is dropped.
 */
package caldebex.module.iovation.private_

import com.bravirex.sdk_components.common.models.clean.CustomDoc
import com.bravirex.sdk_components.common.models.clean.Document
import com.bravirex.sdk_components.common.models.clean.DrivingLicense
import com.bravirex.sdk_components.common.models.clean.NationalId
import com.bravirex.sdk_components.common.models.clean.Passport
import com.bravirex.sdk_components.common.models.clean.ProofOfResidency
import com.bravirex.sdk_components.common.models.socket.response.join_room.CustomDocumentResponse
import com.bravirex.sdk_components.common.models.socket.response.join_room.VerificationFlowResponse
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Turns the flow's document groups into documents: a type name becomes that document, an object a
 * custom document. Unknown type names are dropped, and so are groups left empty.
 */
internal object DocumentGroupResolver {
    /**
     * A null document list gives an empty result. Example: [["passport", "visa"], ["selfie"]]
     * gives [[Passport]], because "visa" is dropped and the emptied second group is removed. An
     * object that does not fit CustomDocumentResponse makes the caller's Json throw.
     */
    fun resolve(response: VerificationFlowResponse, json: Json): List<List<Document>> =
        response.documents.orEmpty().map { group ->
            group.mapNotNull { entry ->
                when (entry) {
                    is JsonObject -> json.decodeFromJsonElement(CustomDocumentResponse.serializer(), entry).let {
                        // Copies the decoded fields as they are, including whether the page may be
                        // skipped, spans several pages or must be a PDF.
                        CustomDoc(it.id, it.title, it.urls, it.isSkippable, it.isMultiPage, it.pdfOnly)
                    }
                    is JsonPrimitive -> when (entry.content) {
                        "national-id" -> NationalId()
                        "driving-license" -> DrivingLicense()
                        "passport" -> Passport()
                        "proof-of-residency" -> ProofOfResidency()
                        else -> null
                    }
                    else -> null
                }
            }
        }.filter { it.isNotEmpty() }
}
