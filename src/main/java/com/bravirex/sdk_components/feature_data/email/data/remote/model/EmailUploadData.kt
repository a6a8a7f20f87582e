/*
 * Serializable payload of email address, locale and confirmation code, each optional with a null
 * default.
 */
package com.bravirex.sdk_components.feature_data.email.data.remote.model

import kotlinx.serialization.Serializable

@Serializable
class EmailUploadData(
    private val emailAddress: String? = null,
    private val locale: String? = null,
    private val confirmationCode: String? = null,
)
