/*
 * Binds the exit screen's layout: bind looks up the cancel and continue buttons under the given
 * root once, and getRoot returns that same root.
 */
package com.bravirex.metamap_sdk.databinding

import android.view.View
import android.widget.Button
import androidx.core.view.ViewCompat.requireViewById
import androidx.viewbinding.ViewBinding
import com.bravirex.metamap_sdk.R

/** View binding for layout metamap_fragment_exit (written by hand: no binding generator runs here). */
class MetamapFragmentExitBinding private constructor(
    private val rootView: View,
    val cancelButton: Button,
    val continueButton: Button,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * requireViewById throws IllegalArgumentException for a missing id, so a layout lacking
         * either button fails here rather than at first use.
         */
        @JvmStatic
        fun bind(view: View) = MetamapFragmentExitBinding(
            view, requireViewById(view, R.id.cancelButton), requireViewById(view, R.id.continueButton)
        )
    }
}
