package com.bravirex.sdk_components.common.models.socket.response.reusage

import kotlinx.serialization.Serializable

/**
 * The socket's verification.reusage.profile event: whether an earlier verification may be reused,
 * and the ids of its inputs that carry over.
 */
@Serializable
data class ReusageDataResponse(
    val isReusable: Boolean = false,
    val inputs: List<String> = emptyList(),
)
