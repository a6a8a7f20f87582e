/*
 * Shares the documents uploaded in the verification among the holders of one instance.
 */
package caldebex.module.iovation.private_

import com.bravirex.sdk_components.common.models.clean.Document

/** The documents uploaded in this verification, which decide whether the additional consent is asked. */
class DocumentConsentRuntimeRepo {
    /**
     * Starts empty and is changed in place by whoever holds the instance.
     */
    val documents: MutableList<Document> = mutableListOf()
}
