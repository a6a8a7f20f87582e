package com.bravirex.sdk_components.common.models.clean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A country: code is ISO 3166 alpha-2; documentSubtypes are its national id kinds, when the server
 * lists them; dialCode its phone prefix ("+52").
 */
@Parcelize
data class Country(
    val code: String,
    val name: String,
    val documentSubtypes: List<DocumentSubtype>? = null,
    val dialCode: String? = null,
) : Parcelable
