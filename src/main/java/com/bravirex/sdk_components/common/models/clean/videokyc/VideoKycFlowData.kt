/*
 * The video agreement step, carrying the text to read; its id is fixed to the video-agreement
 * input id, the same key VerificationType.VIDEO_AGREEMENT uses.
 */
package com.bravirex.sdk_components.common.models.clean.videokyc

import caldebex.module.iovation.private_.VerificationStep
import com.bravirex.sdk_components.common.models.clean.verification.InputIdType
import kotlinx.parcelize.Parcelize

/**
 * The video agreement step: text is what the user reads aloud while recording.
 */
@Parcelize
data class VideoKycFlowData(val text: String) : VerificationStep() {
    override val id: String get() = InputIdType.VIDEO_AGREEMENT.value
}
