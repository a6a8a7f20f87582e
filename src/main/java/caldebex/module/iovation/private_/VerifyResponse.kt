package caldebex.module.iovation.private_

import com.bravirex.sdk_components.common.models.clean.verification.VerificationError

/**
 * The outcome of a verification call: data on success, error when it failed.
 */
data class VerifyResponse<T>(
    val data: T? = null,
    val error: VerificationError? = null,
)
