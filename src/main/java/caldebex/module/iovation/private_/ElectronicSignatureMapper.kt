/*
 * Maps an electronic-signature response to an ESignVerificationStep. Each template is paired with
 * the file URL of the original at the same position. Returns null when there are no templates.
 */
package caldebex.module.iovation.private_

import com.bravirex.sdk_components.common.models.clean.verification.DocToSign
import com.bravirex.sdk_components.common.models.clean.verification.ESignVerificationStep
import com.bravirex.sdk_components.common.models.socket.response.join_room.ElectronicSignatureResponse

fun ElectronicSignatureResponse.toVerificationStep(): ESignVerificationStep? {
  val documents = this.documents
  val certificate = this.touchSign
  val documentTemplates = documents?.templates ?: return null
  // This list must be at least as long as templates, or the indexing below throws.
  val documentList = documents.originals
  // pairs each template with the original document at the same position
  val originalDocuments = documentTemplates.mapIndexed { i, template ->
    template to documentList[i].file
  }.toMap()
  
  if (originalDocuments.isEmpty()) {
    return null
  }
  
  return ESignVerificationStep(
    documentTemplates.map {
      // Duplicate templates share one map entry, so each gets the URL of the last matching
      // original.
      DocToSign(
        it,
        originalDocuments[it]?.url ?: ""
      )
    },
    certificate?.isRequired ?: false
  )
}
