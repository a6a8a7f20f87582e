/*
 * Uploads a selfie file for a session as a SELFIE verification, handing NetManager a deferred
 * SelfieUploadApi call and a fresh VerificationResultMapper.
 */
package com.bravirex.sdk_components.feature_data.selfie.data.repo

import com.bravirex.sdk_components.common.managers.network.NetManager
import com.bravirex.sdk_components.common.models.clean.verification.VerificationType
import caldebex.module.iovation.private_.VerificationResultMapper
import caldebex.module.iovation.private_.SelfieUploadApi
import caldebex.module.iovation.private_.VerifyResponse

internal class SelfieRepo(
    private val netManager: NetManager,
    private val selfieUploadApi: SelfieUploadApi
) {
    /**
     * This class is not declared as UploadRepo. No timeOutMillis is passed, so NetManager's
     * default timeout applies here.
     */
    suspend fun upload(filePath: String, sessionId: String): VerifyResponse<Any?> {
        return netManager.processVerification(
            type = VerificationType.SELFIE,
            mapper = VerificationResultMapper(),
            verify = { selfieUploadApi.upload(filePath, sessionId) }
        )
    }
}
