/*
 * Sends document-related uploads (a consent, a custom document page, a standard document page)
 * through NetManager.processVerification, each with its own VerificationType and result mapper.
 * Each method hands one API call to processVerification as a lambda and passes isDocument = true.
 * Page uploads pass the step's stepNumber as index, while the consent upload passes null. The
 * class keeps no state beyond its injected collaborators, so its methods need no call order.
 */
package com.bravirex.sdk_components.feature_data.document.data.repo

import com.bravirex.sdk_components.common.managers.network.NetManager
import com.bravirex.sdk_components.common.models.clean.CustomDoc
import com.bravirex.sdk_components.common.models.clean.prefetch.ConsentData
import com.bravirex.sdk_components.common.models.clean.verification.VerificationType
import com.bravirex.sdk_components.feature_data.document.data.remote.CustomDocUploadApi
import com.bravirex.sdk_components.feature_data.document.data.remote.UploadDocumentConsentApi
import com.bravirex.sdk_components.feature_data.document.data.remote.model.DocUploadResponse
import com.bravirex.sdk_components.feature_data.document.domain.model.DocPageStep
import caldebex.module.iovation.private_.ConsentResultMapper
import caldebex.module.iovation.private_.DocDocumentUploadResultMapper
import caldebex.module.iovation.private_.DocumentUploadApi
import caldebex.module.iovation.private_.VerificationResultMapper
import caldebex.module.iovation.private_.VerifyResponse

internal class DocUploadRepository(
    private val netManager: NetManager,
    private val documentUploadApi: DocumentUploadApi,
    private val customDocUploadApi: CustomDocUploadApi,
    private val docConsentAPI: UploadDocumentConsentApi,
) {

    /**
     * The signing time is passed to the upload call itself, while processVerification gets none.
     */
    suspend fun uploadConsent(id: String, data: ConsentData, signedAt: String): VerifyResponse<*> {
        // There is no page step here, so index is null.
        return netManager.processVerification(
            type = VerificationType.ADDITIONAL_CONSENT,
            mapper = ConsentResultMapper(),
            index = null,
            isDocument = true
                                             ) {
            docConsentAPI.upload(
                id = id,
                consentData = data,
                signedAt = signedAt)
        }
    }

    suspend fun uploadCustomDoc(
        id: String,
        step: DocPageStep<CustomDoc>,
    ): VerifyResponse<*> {
        // Custom pages use the generic VerificationResultMapper, so this method returns only
        // VerifyResponse<*>, unlike uploadDoc.
        return netManager.processVerification(
            type = VerificationType.CUSTOM_DOCUMENT,
            mapper = VerificationResultMapper(),
            index = step.stepNumber, isDocument = true
                                             ) {
            customDocUploadApi.uploadCustomDoc(
                verificationId = id,
                filePath = step.filePath,
                page = step.page
                                     )
        }
    }

    /**
     * The step's type parameter is a wildcard, so a CustomDoc step also compiles here; the caller
     * must pick this method or uploadCustomDoc.
     */
    suspend fun uploadDoc(
        id: String,
        step: DocPageStep<*>,
    ): VerifyResponse<DocUploadResponse> {
        // Only this method returns a typed VerifyResponse<DocUploadResponse>, and only it uses
        // DocDocumentUploadResultMapper.
        return netManager.processVerification(
            type = VerificationType.DOCUMENT,
            mapper = DocDocumentUploadResultMapper(),
            index = step.stepNumber, isDocument = true
                                             ) {
            documentUploadApi.uploadPage(
                verificationId = id,
                filePath = step.filePath,
                page = step.page
                                        )
        }
    }
}
