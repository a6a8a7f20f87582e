/*
 * The location step, whose id is always the geolocation input id; a step built without
 * timeoutSeconds waits 30 seconds, and isSkipRequired stays false unless set.
 */
package com.bravirex.sdk_components.common.models.clean.verification

import caldebex.module.iovation.private_.VerificationStep
import kotlinx.parcelize.Parcelize

/**
 * The location step: accuracy is the threshold (metres) a fix must reach, timeoutSeconds how long
 * the fetch may take.
 */
@Parcelize
data class LocationIntelligenceFlowData(
    val isLocationCollected: Boolean,
    val accuracy: Float,
    val radius: Int,
    val timeoutSeconds: Int = 30,
    val isSkipRequired: Boolean = false,
) : VerificationStep() {
    override val id: String get() = InputIdType.LOCATION.value
}
