package com.bravirex.sdk_components.feature_data.prefetch.data.remote.model.response

import kotlinx.serialization.Serializable

/**
 * The new verification: its id, the identity it verifies, the token that authorizes its REST calls
 * and socket, and the merchant's token that web steps get.
 */
@Serializable
data class CreateVerificationResponse(
    val verificationId: String,
    val identityId: String,
    val accessToken: String,
    val merchantToken: String? = null,
)
