/*
 * Binds the video-upload screen, which holds only a TextureView: bind finds it by id under the
 * given root and keeps the root for getRoot.
 */
package com.bravirex.metamap_sdk.databinding

import android.view.TextureView
import android.view.View
import androidx.core.view.ViewCompat.requireViewById
import androidx.viewbinding.ViewBinding
import com.bravirex.metamap_sdk.R

/** View binding for layout metamap_fragment_video_upload (written by hand: no binding generator runs here). */
class MetamapFragmentVideoUploadBinding private constructor(
    private val rootView: View,
    val tvTextureView: TextureView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * A missing tvTextureView id makes requireViewById throw IllegalArgumentException.
         */
        @JvmStatic
        fun bind(view: View) = MetamapFragmentVideoUploadBinding(view, requireViewById(view, R.id.tvTextureView))
    }
}
