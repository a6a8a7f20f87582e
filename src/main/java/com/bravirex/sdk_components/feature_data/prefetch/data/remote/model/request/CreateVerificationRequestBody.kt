package com.bravirex.sdk_components.feature_data.prefetch.data.remote.model.request

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Body of POST verifications: the flow (workflowId), the host's id for the user, its metadata.
 */
@Serializable
data class CreateVerificationRequestBody(
    val workflowId: String,
    val externalId: String,
    val metadataProxy: JsonElement? = null,
    val redirectUrl: String,
    val locale: String,
)
