/*
 * Serializable request body pairing an optional EmailUploadData payload with an optional input
 * type.
 */
package com.bravirex.sdk_components.feature_data.email.data.remote.model

import kotlinx.serialization.Serializable

@Serializable
class EmailUploadRequestBody(
    private val data: EmailUploadData? = null,
    private val inputType: String? = null,
)
