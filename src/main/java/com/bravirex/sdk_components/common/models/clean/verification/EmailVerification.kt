/*
 * The e-mail ownership step, with its optional flag and send limits; parcelable, so it can be put
 * into a Bundle.
 */
package com.bravirex.sdk_components.common.models.clean.verification

import caldebex.module.iovation.private_.VerificationStep
import kotlinx.parcelize.Parcelize

/**
 * attemptLimit is how many codes may be sent, coolDownMillis the wait between two sends.
 */
@Parcelize
data class EmailVerification(
    val isOptional: Boolean,
    val attemptLimit: Int,
    val coolDownMillis: Long,
) : VerificationStep() {
    /**
     * Constant, whatever the limits are.
     */
    override val id: String get() = InputIdType.EMAIL.value
}
