/*
 * Binds the phone-input screen. bind looks up, once and from the given root, the country label,
 * the phone container with its dial-code and number inputs, the error text, the loading bar, the
 * primary button and the skip link, and keeps the root for getRoot.
 */
package com.bravirex.metamap_sdk.databinding

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.ViewCompat.requireViewById
import androidx.viewbinding.ViewBinding
import com.bravirex.metamap_sdk.R
import com.bravirex.sdk_components.widget.MetamapConstraintLayout
import com.bravirex.sdk_components.widget.UnderlineTextView

/** View binding for layout metamap_fragment_phone_input (written by hand: no binding generator runs here). */
class MetamapFragmentPhoneInputBinding private constructor(
    private val rootView: View,
    val tvCountry: TextView,
    val tilPhone: MetamapConstraintLayout,
    val etPhoneCode: EditText,
    val etPhone: EditText,
    val tvError: TextView,
    val pbLoading: ProgressBar,
    val btnActionPrimary: Button,
    val utvSkip: UnderlineTextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Each lookup is cast to its field's type, so a listed id on a view of another class, such
         * as tilPhone not being a MetamapConstraintLayout, fails here with ClassCastException; a
         * missing id throws IllegalArgumentException.
         */
        @JvmStatic
        fun bind(view: View) = MetamapFragmentPhoneInputBinding(
            view, requireViewById(view, R.id.tvCountry), requireViewById(view, R.id.tilPhone),
            requireViewById(view, R.id.etPhoneCode), requireViewById(view, R.id.etPhone), requireViewById(view, R.id.tvError),
            requireViewById(view, R.id.pbLoading), requireViewById(view, R.id.btnActionPrimary), requireViewById(view, R.id.utvSkip)
        )
    }
}
