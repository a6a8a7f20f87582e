package com.bravirex.sdk_components.feature_data.document.data.repo

import com.bravirex.sdk_components.common.api.SkipApi
import com.bravirex.sdk_components.common.managers.network.NetManager
import com.bravirex.sdk_components.common.models.clean.verification.VerificationType
import caldebex.module.iovation.private_.VerificationResultMapper
import caldebex.module.iovation.private_.VerifyResponse

internal class DocHintRepository(
    private val netManager: NetManager,
    private val skipApi: SkipApi
) {

    /**
     * Unlike skip, the type is not derived from docType, so callers skipping a custom document
     * must pass CUSTOM_DOCUMENT themselves or the DOCUMENT default applies.
     */
    suspend fun omitStep(
        id: String,
        docType: String = "document-verification",
        pageIndex: Int,
        type: VerificationType = VerificationType.DOCUMENT,
        reason: String
    ) = netManager.processVerification(
        type = type,
        mapper = VerificationResultMapper(),
        index = null,
        isDocument = true
    ) {
        skipApi.omitDoc(
            id,
            type.key,
            docType,
            pageIndex,
            reason
        )
    }

    suspend fun skip(id: String, docType: String, pageIndex: Int): VerifyResponse<*> {
        // Documents whose type starts with "custom-" belong to custom documents
        val type = if (docType.startsWith("custom-")) {
            VerificationType.CUSTOM_DOCUMENT
        } else {
            VerificationType.DOCUMENT
        }

        // The same type drives both result processing and the api name sent to skipDoc, so the two
        // always agree.
        return netManager.processVerification(
            type = type,
            mapper = VerificationResultMapper(),
            index = null,
            isDocument = true
        ) { skipApi.skipDoc(id, type.key, docType, pageIndex) }
    }
}
