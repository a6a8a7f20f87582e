/*
 * Uploads a location record for the current verification. Each call copies the body with isManual
 * set from force and posts it through LocationUploadApi. netManager.processVerification, given a
 * DefaultResponseHandler, then turns the ApiResult into a VerifyResponse.
 */
package com.bravirex.sdk_components.feature_data.location.domain.repo

import com.bravirex.sdk_components.common.managers.network.NetManager
import com.bravirex.sdk_components.common.models.clean.verification.VerificationType
import com.bravirex.sdk_components.feature_data.location.domain.model.LocationIntelligenceRequestBody
import com.bravirex.sdk_components.feature_data.location.remote.LocationUploadApi
import caldebex.module.iovation.private_.DefaultResponseHandler
import caldebex.module.iovation.private_.PrefetchDataHolder
import caldebex.module.iovation.private_.getVerificationId
import caldebex.module.iovation.private_.VerifyResponse

/**
 * Holds no mutable state apart from the cached verification id.
 */
internal class LocationUploadRepository(
    private val locationUploadApi: LocationUploadApi,
    private val prefetchDataHolder: PrefetchDataHolder,
    private val netManager: NetManager,
) {
    /**
     * Lazy: the id is read from the prefetch holder on the first upload, not at construction, and
     * every later upload reuses that first value.
     */
    private val verificationId by lazy {
        prefetchDataHolder.getVerificationId()
    }

    suspend fun uploadLocation(
        body: LocationIntelligenceRequestBody,
        force: Boolean,
    ): VerifyResponse<String> = netManager.processVerification(
        VerificationType.LOCATION,
        DefaultResponseHandler(),
        null,
    ) {
        // The request runs inside netManager.processVerification as a LOCATION verification. force
        // marks the body as a manual record.
        locationUploadApi.uploadLocation(
            verificationId = verificationId,
            body = body.copy(isManual = force),
        )
    }
}
