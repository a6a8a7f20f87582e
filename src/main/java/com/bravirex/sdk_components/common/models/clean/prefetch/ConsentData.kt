package com.bravirex.sdk_components.common.models.clean.prefetch

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * A consent the user signs in the additional consent step, as uploaded.
 */
@Serializable
@Parcelize
data class ConsentData(
    val id: String,
    val text: String? = null,
    val signedAt: String? = null,
) : Parcelable
