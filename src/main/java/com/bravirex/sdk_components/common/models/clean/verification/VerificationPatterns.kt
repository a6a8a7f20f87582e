package com.bravirex.sdk_components.common.models.clean.verification

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Which credit checks the flow asks for (they decide the additional consent's text).
 */
@Parcelize
data class VerificationPatterns(
    val isBrazilConsentEnabled: Boolean,
    val isColombiaConsentEnabled: Boolean,
) : Parcelable
