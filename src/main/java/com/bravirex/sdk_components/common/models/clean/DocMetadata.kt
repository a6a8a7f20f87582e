package com.bravirex.sdk_components.common.models.clean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Extra document data: the Brazilian CPF the user typed, the image-quality rules of the flow.
 */
@Parcelize
data class DocMetadata(
    val cpf: String? = null,
    val iqaCustomRules: String? = null,
) : Parcelable
