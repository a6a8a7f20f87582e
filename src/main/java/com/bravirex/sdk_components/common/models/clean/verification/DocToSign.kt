package com.bravirex.sdk_components.common.models.clean.verification

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A document to read and sign: id is the template id, url where its PDF is downloaded from.
 */
@Parcelize
data class DocToSign(val id: String, val url: String) : Parcelable
