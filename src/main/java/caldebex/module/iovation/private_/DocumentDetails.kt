/*
 * Describes the page an analytics event refers to.
 */
package caldebex.module.iovation.private_

import com.bravirex.sdk_components.common.models.clean.DocPage

/**
 * The document page an analytics event is about.
 */
data class DocumentDetails(
    val documentType: String,
    val country: String?,
    val region: String?,
    val page: String,
)

/**
 * documentType is the document's id and page is "front" or "back" from isFront; country is null
 * when the document has none.
 */
fun DocPage<*>.toEventDetails(): DocumentDetails =
    DocumentDetails(document.id, document.country?.code, document.region, if (isFront) "front" else "back")
