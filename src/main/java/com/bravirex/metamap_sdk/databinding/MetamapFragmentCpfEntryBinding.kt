/*
 * Binds the CPF entry screen by looking up its title, subtitle, card image, CPF input and
 * skip/submit button under the given root view. Each lookup fails right away when its id is
 * absent, so bind either returns a complete binding or throws.
 */
package com.bravirex.metamap_sdk.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat.requireViewById
import androidx.viewbinding.ViewBinding
import com.bravirex.metamap_sdk.R
import com.bravirex.sdk_components.feature.document.fragment.CpfEditText
import com.bravirex.sdk_components.widget.MetamapIconButton

/** View binding for layout metamap_fragment_cpf_entry (written by hand: no binding generator runs here). */
class MetamapFragmentCpfEntryBinding private constructor(
    private val rootView: View,
    val tvTitle: TextView,
    val tvSubtitle: TextView,
    val ivCard: ImageView,
    val cpfEditText: CpfEditText,
    val btnSkipSubmit: MetamapIconButton,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = MetamapFragmentCpfEntryBinding(
            view, requireViewById(view, R.id.tvTitle), requireViewById(view, R.id.tvSubtitle),
            requireViewById(view, R.id.ivCard), requireViewById(view, R.id.cpfEditText),
            requireViewById(view, R.id.btnSkipSubmit),
        )
    }
}
