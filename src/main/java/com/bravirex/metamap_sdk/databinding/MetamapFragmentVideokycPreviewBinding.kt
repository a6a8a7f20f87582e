/*
 * Binds the video KYC preview screen: bind casts the root to ConstraintLayout and finds under it
 * the texture view, the upload, retry and cancel images and the description text. getRoot returns
 * the root with its ConstraintLayout type.
 */
package com.bravirex.metamap_sdk.databinding

import android.view.TextureView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat.requireViewById
import androidx.viewbinding.ViewBinding
import com.bravirex.metamap_sdk.R

/** View binding for layout metamap_fragment_videokyc_preview (written by hand: no binding generator runs here). */
internal class MetamapFragmentVideokycPreviewBinding private constructor(
    private val rootView: ConstraintLayout,
    val textureView: TextureView,
    val ivUpload: ImageView,
    val ivRetryCTA: ImageView,
    val ivCancel: ImageView,
    val tvDescription: TextView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        /**
         * The root cast runs first and throws ClassCastException on another root type; each child
         * lookup throws IllegalArgumentException when its id is absent.
         */
        @JvmStatic
        fun bind(view: View) = MetamapFragmentVideokycPreviewBinding(
            view as ConstraintLayout, requireViewById(view, R.id.textureView), requireViewById(view, R.id.ivUpload),
            requireViewById(view, R.id.ivRetryCTA), requireViewById(view, R.id.ivCancel),
            requireViewById(view, R.id.tvDescription),
        )
    }
}
