package com.bravirex.sdk_components.common.models.api.request.signals

import kotlinx.serialization.Serializable

/** Sizes in pixels and density in dpi, as text. */
@Serializable
data class ScreenData(
    val width: String,
    val height: String,
    val densityDpi: String,
)
