/*
 * Binds the document consent screen: consent text, checkbox, progress bar and continue button,
 * each found by id under the root. bind throws on the first missing id, so a returned binding
 * always holds all four views.
 */
package com.bravirex.metamap_sdk.databinding

import android.view.View
import android.widget.CheckBox
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.ViewCompat.requireViewById
import androidx.viewbinding.ViewBinding
import com.bravirex.metamap_sdk.R
import com.bravirex.sdk_components.widget.MetamapIconButton

/** View binding for layout metamap_fragment_document_consent (written by hand: no binding generator runs here). */
class MetamapFragmentDocumentConsentBinding private constructor(
    private val rootView: View,
    val tvConsentText: TextView,
    val cbConsent: CheckBox,
    val pbProgress: ProgressBar,
    val btnContinue: MetamapIconButton,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * requireViewById throws IllegalArgumentException when an id is absent rather than
         * returning null.
         */
        @JvmStatic
        fun bind(view: View) = MetamapFragmentDocumentConsentBinding(
            view, requireViewById(view, R.id.tvConsentText), requireViewById(view, R.id.cbConsent),
            requireViewById(view, R.id.pbProgress), requireViewById(view, R.id.btnContinue),
        )
    }
}
