/*
 * Uploads a voice liveness recording for a session as a VOICE_LIVENESS verification via NetManager
 * and implements the shared UploadRepo contract. The VoiceLivenessUploadApi call is wrapped in a
 * lambda, so it runs only when NetManager invokes it.
 */
package com.bravirex.sdk_components.feature_data.voice_liveness.data.repo

import com.bravirex.sdk_components.common.managers.network.NetManager
import com.bravirex.sdk_components.common.models.clean.verification.VerificationType
import caldebex.module.iovation.private_.UploadRepo
import caldebex.module.iovation.private_.VerifyResponse
import caldebex.module.iovation.private_.VerificationResultMapper
import caldebex.module.iovation.private_.VoiceLivenessUploadApi

internal class VoiceLivenessRepo(
    private val netManager: NetManager,
    private val voiceLivenessUploadApi: VoiceLivenessUploadApi
) : UploadRepo {
    override suspend fun upload(filePath: String, sessionId: String): VerifyResponse<Any?> {
        return netManager.processVerification(
            type = VerificationType.VOICE_LIVENESS,
            mapper = VerificationResultMapper(),
            timeOutMillis = 120000L,
            verify = { voiceLivenessUploadApi.upload(filePath, sessionId) }
        )
    }

    companion object
}
