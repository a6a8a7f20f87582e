package com.bravirex.sdk_components.common.models.clean.verification

import android.os.Parcelable
import com.bravirex.sdk_components.common.models.clean.MediaVerificationError
import kotlinx.parcelize.Parcelize

/**
 * Why a verification call failed, with the details some errors carry.
 */
@Parcelize
data class VerificationError(
    val mediaError: MediaVerificationError,
    val details: ErrorDetails? = null,
) : Parcelable
