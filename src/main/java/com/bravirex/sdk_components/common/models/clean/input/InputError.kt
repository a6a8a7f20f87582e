package com.bravirex.sdk_components.common.models.clean.input

/**
 * Why an input failed; code is the server's error code when it sends one.
 */
data class InputError(
    val message: String?,
    val isRetryable: Boolean,
    val code: String? = null,
)
