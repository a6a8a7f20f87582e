/*
 * Uploads a touch-signature image for an e-sign verification. The upload goes through
 * NetManager.processVerification with the E_SIGN type, and the response is handled by
 * ESignTouchSignResultMapper.
 */
package com.bravirex.sdk_components.feature_data.esign.data.repo

import com.bravirex.sdk_components.common.managers.network.NetManager
import com.bravirex.sdk_components.common.models.clean.verification.VerificationType
import caldebex.module.iovation.private_.ESignSignatureTouchSignUploadRepo
import caldebex.module.iovation.private_.ESignatureTouchSignImageUploadApi
import caldebex.module.iovation.private_.ESignTouchSignResultMapper

internal class ESignSignatureTouchSignUploadRepoImpl(
    private val netManager: NetManager,
    private val eSignatureTouchSignImageUploadAPI: ESignatureTouchSignImageUploadApi
) : ESignSignatureTouchSignUploadRepo {

    override suspend fun upload(
        id: String,
        image: String
    ) = netManager.processVerification(
        VerificationType.E_SIGN,
        ESignTouchSignResultMapper()
    ) {
        // The id and image are passed on unchanged; this single API call is the request that the
        // pipeline wraps.
        eSignatureTouchSignImageUploadAPI.uploadImage(id, image)
    }
}
