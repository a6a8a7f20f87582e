/*
 * Binds the document preview screen: title, main image, two document overlays, upload and retry
 * buttons and a progress bar. The root itself must be a ConstraintLayout and is returned with that
 * type, so callers can use it as one without a cast.
 */
package com.bravirex.metamap_sdk.databinding

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat.requireViewById
import androidx.viewbinding.ViewBinding
import com.bravirex.metamap_sdk.R
import com.bravirex.sdk_components.widget.document.DocumentCameraOverlay

/** View binding for layout metamap_fragment_document_preview (written by hand: no binding generator runs here). */
internal class MetamapFragmentDocumentPreviewBinding private constructor(
    private val rootView: ConstraintLayout,
    val tvTitle: TextView,
    val ivMain: ImageView,
    val dcoOverlay: DocumentCameraOverlay,
    val dcoOverlayBrazilianDL: DocumentCameraOverlay,
    val ivUploadCTA: ImageView,
    val ivRetryCTA: ImageView,
    val pbProgress: ProgressBar,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        /**
         * The cast runs first, so a root of another layout type throws ClassCastException before
         * any lookup; each later lookup throws IllegalArgumentException for a missing id.
         */
        @JvmStatic
        fun bind(view: View) = MetamapFragmentDocumentPreviewBinding(
            view as ConstraintLayout, requireViewById(view, R.id.tvTitle), requireViewById(view, R.id.ivMain),
            requireViewById(view, R.id.dcoOverlay), requireViewById(view, R.id.dcoOverlayBrazilianDL),
            requireViewById(view, R.id.ivUploadCTA), requireViewById(view, R.id.ivRetryCTA),
            requireViewById(view, R.id.pbProgress),
        )
    }
}
