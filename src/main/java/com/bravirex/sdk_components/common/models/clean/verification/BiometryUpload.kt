/*
 * A biometric capture step whose id is passed in by the caller rather than derived from its type.
 */
package com.bravirex.sdk_components.common.models.clean.verification

import caldebex.module.iovation.private_.VerificationStep
import kotlinx.parcelize.Parcelize

@Parcelize
data class BiometryUpload(
    val type: BiometryType,
    override val id: String,
) : VerificationStep()
