/*
 * Uploads a video agreement recording for a session through NetManager as a VIDEO_AGREEMENT
 * verification, mapped by a fresh VerificationResultMapper. As an UploadRepo it can be used in
 * place of the liveness repos.
 */
package com.bravirex.sdk_components.feature_data.videokyc.repo

import com.bravirex.sdk_components.common.managers.network.NetManager
import com.bravirex.sdk_components.common.models.clean.verification.VerificationType
import caldebex.module.iovation.private_.UploadRepo
import caldebex.module.iovation.private_.VerifyResponse
import caldebex.module.iovation.private_.VerificationResultMapper
import caldebex.module.iovation.private_.VideoKycUploadApi

internal class VideoKYCRepo(
    private val netManager: NetManager,
    private val videoKycUploadApi: VideoKycUploadApi,
) : UploadRepo {
    override suspend fun upload(filePath: String, sessionId: String): VerifyResponse<Any?> {
        return netManager.processVerification(
            type = VerificationType.VIDEO_AGREEMENT,
            mapper = VerificationResultMapper(),
            timeOutMillis = 180000L,
            verify = { videoKycUploadApi.upload(filePath, sessionId) },
        )
    }

    companion object
}
