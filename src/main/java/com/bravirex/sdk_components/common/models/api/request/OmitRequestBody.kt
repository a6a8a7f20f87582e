package com.bravirex.sdk_components.common.models.api.request

import kotlinx.serialization.Serializable

/**
 * Body of a document page the user omits, with the reason (note).
 */
@Serializable
data class OmitRequestBody(val docType: String, val pageNumber: Int, val note: String)
