package com.bravirex.sdk_components.common.models.api.request

import kotlinx.serialization.Serializable

/**
 * Body of a document skip: the document type and the page (1 front, 2 back) left out.
 */
@Serializable
data class SkipDocRequestBody(val docType: String, val pageNumber: Int)
