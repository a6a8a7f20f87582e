package com.bravirex.sdk_components.feature.location.fragment

import caldebex.module.iovation.private_.LocationCallback
import caldebex.module.iovation.private_.LocationData
import com.bravirex.sdk_components.common.models.clean.MediaVerificationError
import com.bravirex.sdk_components.feature.location.viewmodel.LocationViewModel

// The location screens' names for the view model's and models' members.

internal val LocationViewModel.uiState get() = getUiState()

internal val LocationViewModel.permissionState get() = getPermissionState()

/** Fixes go to [listener], which checks them against [threshold] itself; the screen starts the timer. */
internal fun LocationViewModel.startTracking(listener: LocationCallback, threshold: Float) =
    requestLocation(listener, threshold)

internal fun LocationData.getAccuracy() = accuracy

internal val MediaVerificationError.icon get() = iconRes
