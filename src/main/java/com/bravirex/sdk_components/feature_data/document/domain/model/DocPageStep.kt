package com.bravirex.sdk_components.feature_data.document.domain.model

import android.os.Parcelable
import com.bravirex.sdk_components.common.models.clean.DocPage
import com.bravirex.sdk_components.common.models.clean.Document
import kotlinx.parcelize.Parcelize

/**
 * A captured document page on its way to upload: stepNumber is the document group, imageUri the
 * image shown in the preview, filePath the file uploaded.
 */
@Parcelize
data class DocPageStep<T : Document>(
    val page: DocPage<T>,
    val stepNumber: Int,
    val imageUri: String,
    val filePath: String,
) : Parcelable {
    /** The page's side as the upload names it. */
    val side: String get() = if (page.isFront) "front" else "back"

    /** The card illustration of the page's side (the CPF screen shows it). */
    val cardImage: Int
        get() = if (page.isFront) com.bravirex.metamap_sdk.R.drawable.metamap_ic_national_id_front
        else com.bravirex.metamap_sdk.R.drawable.metamap_ic_national_id_back
}
