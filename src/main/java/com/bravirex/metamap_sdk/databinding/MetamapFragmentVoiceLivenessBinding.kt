/*
 * Binds the voice-liveness screen: bind finds the camera PreviewView, the primary action image,
 * the RecordButton and the prompt and digits texts under the given root in one pass, and keeps
 * that root for getRoot.
 */
package com.bravirex.metamap_sdk.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.camera.view.PreviewView
import androidx.core.view.ViewCompat.requireViewById
import androidx.viewbinding.ViewBinding
import com.bravirex.metamap_sdk.R
import com.bravirex.sdk_components.widget.liveness.RecordButton

/** View binding for layout metamap_fragment_voice_liveness (written by hand: no binding generator runs here). */
class MetamapFragmentVoiceLivenessBinding private constructor(
    private val rootView: View,
    val pvPreviewView: PreviewView,
    val ivActionPrimary: ImageView,
    val recordButton: RecordButton,
    val tvVoicePrompt: TextView,
    val tvDigits: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Lookups throw IllegalArgumentException on a missing id, and a view of the wrong class,
         * such as recordButton not being a RecordButton, fails with ClassCastException.
         */
        @JvmStatic
        fun bind(view: View) = MetamapFragmentVoiceLivenessBinding(
            view, requireViewById(view, R.id.pvPreviewView), requireViewById(view, R.id.ivActionPrimary),
            requireViewById(view, R.id.recordButton), requireViewById(view, R.id.tvVoicePrompt),
            requireViewById(view, R.id.tvDigits),
        )
    }
}
