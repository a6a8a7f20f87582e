/*
 * Extra data that some verification errors carry, as a sealed parcelable hierarchy, so a when over
 * details can cover both kinds.
 */
package com.bravirex.sdk_components.common.models.clean.verification

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Sealed: only the two subclasses nested here exist.
 */
sealed class ErrorDetails : Parcelable {

    /** voiceData is the voice sample the server sent back, kept for the next attempt. */
    @Parcelize
    data class VoiceLivenessErrorDetails(val voiceData: String?) : ErrorDetails()

    /** isRetryable: the restriction can be checked again; retryCount: how many checks are left. */
    @Parcelize
    data class RestrictionErrorDetails(val isRetryable: Boolean, val retryCount: Int) : ErrorDetails()
}
