package com.bravirex.sdk_components.feature_data.document.data.remote.model

import kotlinx.serialization.Serializable

/**
 * What the server read from an uploaded document page (the data of the document input): the
 * document type and country it recognised, whether the document is complete, and whether its next
 * page may be skipped.
 */
@Serializable
data class DocUploadResponse(
    val documentType: String? = null,
    val countryCode: String? = null,
    val completed: Boolean = false,
    val skippable: Boolean = false,
)
