package com.bravirex.sdk_components.featue_common.ui.error

import caldebex.module.iovation.private_.ErrorSource
import com.bravirex.sdk_components.common.models.clean.MediaVerificationError

/**
 * The analytics source of a verification error: every error of the enum is the verification's
 * own, so the error screen reports it under its analytics data.
 */
internal val MediaVerificationError.source: ErrorSource
    get() = ErrorSource.Verification
