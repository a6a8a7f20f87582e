package com.bravirex.sdk_components.feature_data.phonevalidation.data.remote.model

import kotlinx.serialization.Serializable

/**
 * The phone number to verify; code is the SMS code, absent when a code is asked for.
 */
@Serializable
data class PhoneUploadData(
    val phone: String,
    val dialCode: String?,
    val countryCode: String,
    val deviceId: String?,
    val code: String? = null,
)
