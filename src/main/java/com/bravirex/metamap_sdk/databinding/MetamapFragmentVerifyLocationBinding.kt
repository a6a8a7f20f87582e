/*
 * Binds the verify-location screen: bind resolves the icon, title, description, continue button
 * and skip link under the given root in one pass, and the binding then hands them out alongside
 * that root.
 */
package com.bravirex.metamap_sdk.databinding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat.requireViewById
import androidx.viewbinding.ViewBinding
import com.bravirex.metamap_sdk.R
import com.bravirex.sdk_components.widget.UnderlineTextView

/** View binding for layout metamap_fragment_verify_location (written by hand: no binding generator runs here). */
class MetamapFragmentVerifyLocationBinding private constructor(
    private val rootView: View,
    val iconImage: ImageView,
    val titleText: TextView,
    val descriptionText: TextView,
    val continueButton: Button,
    val utvSkip: UnderlineTextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * A missing id throws IllegalArgumentException from requireViewById; JvmStatic makes bind
         * callable from Java as a plain static method.
         */
        @JvmStatic
        fun bind(view: View) = MetamapFragmentVerifyLocationBinding(
            view, requireViewById(view, R.id.iconImage), requireViewById(view, R.id.titleText),
            requireViewById(view, R.id.descriptionText), requireViewById(view, R.id.continueButton),
            requireViewById(view, R.id.utvSkip),
        )
    }
}
