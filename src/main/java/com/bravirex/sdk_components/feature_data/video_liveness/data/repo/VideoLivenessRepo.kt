/*
 * Uploads a video liveness recording for a session as a LIVENESS verification through NetManager,
 * with a fresh VerificationResultMapper for the result. It implements UploadRepo, so callers can
 * use it in place of the other repos that share the upload(filePath, sessionId) contract.
 */
package com.bravirex.sdk_components.feature_data.video_liveness.data.repo

import com.bravirex.sdk_components.common.managers.network.NetManager
import com.bravirex.sdk_components.common.models.clean.verification.VerificationType
import caldebex.module.iovation.private_.UploadRepo
import caldebex.module.iovation.private_.VerifyResponse
import caldebex.module.iovation.private_.VerificationResultMapper
import caldebex.module.iovation.private_.VideoLivenessUploadApi

internal class VideoLivenessRepo(
    private val netManager: NetManager,
    private val videoLivenessUploadApi: VideoLivenessUploadApi
) : UploadRepo {
    override suspend fun upload(filePath: String, sessionId: String): VerifyResponse<Any?> {
        return netManager.processVerification(
            type = VerificationType.LIVENESS,
            mapper = VerificationResultMapper(),
            timeOutMillis = 120000L,
            verify = { videoLivenessUploadApi.upload(filePath, sessionId) },
        )
    }

    companion object
}
