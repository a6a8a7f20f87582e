/*
 * Consent step whose only setting is isForced.
 */
package com.bravirex.sdk_components.common.models.clean.verification

import caldebex.module.iovation.private_.VerificationStep
import kotlinx.parcelize.Parcelize

/**
 * The additional consent (credit check) step; forced for the Brazilian credit check.
 */
@Parcelize
data class ConsentVerificationStep(val isForced: Boolean) : VerificationStep() {
    /**
     * Fixed to "additional-consent", the same key VerificationType.ADDITIONAL_CONSENT uses.
     */
    override val id: String get() = InputIdType.CONSENT.value
}
