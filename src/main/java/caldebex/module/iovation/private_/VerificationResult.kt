package caldebex.module.iovation.private_

import com.bravirex.sdk_components.common.models.clean.input.InputError

/**
 * A processed input as the socket reported it: data names the input, error is null when it passed.
 */
data class VerificationResult(
    val data: VerificationDataResult?,
    val error: InputError?,
    val isRetryable: Boolean?,
)
