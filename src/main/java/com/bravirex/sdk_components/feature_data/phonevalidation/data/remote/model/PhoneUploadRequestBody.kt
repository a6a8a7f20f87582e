/*
 * Wraps the phone data together with the input type it is sent as.
 */
package com.bravirex.sdk_components.feature_data.phonevalidation.data.remote.model

import kotlinx.serialization.Serializable

@Serializable
data class PhoneUploadRequestBody(
    val data: PhoneUploadData,
    val inputType: String,
)
