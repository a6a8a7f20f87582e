package com.bravirex.sdk_components.common.models.clean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A national id kind of a country: code is the document type, id the subtype sent with it.
 */
@Parcelize
data class DocumentSubtype(val code: String, val id: String) : Parcelable
