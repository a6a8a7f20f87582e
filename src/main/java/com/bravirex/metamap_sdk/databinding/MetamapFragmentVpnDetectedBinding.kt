/*
 * Binds the VPN-detected screen: bind resolves the exit, continue and try-again buttons and the
 * progress bar under the given root, and the binding returns that root from getRoot.
 */
package com.bravirex.metamap_sdk.databinding

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import androidx.core.view.ViewCompat.requireViewById
import androidx.viewbinding.ViewBinding
import com.bravirex.metamap_sdk.R

/** View binding for layout metamap_fragment_vpn_detected (written by hand: no binding generator runs here). */
class MetamapFragmentVpnDetectedBinding private constructor(
    private val rootView: View,
    val exitButton: Button,
    val continueButton: Button,
    val tryAgainButton: Button,
    val progressBar: ProgressBar,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * If any of the four ids is missing, requireViewById throws IllegalArgumentException here.
         */
        @JvmStatic
        fun bind(view: View) = MetamapFragmentVpnDetectedBinding(
            view, requireViewById(view, R.id.exitButton), requireViewById(view, R.id.continueButton),
            requireViewById(view, R.id.tryAgainButton), requireViewById(view, R.id.progressBar)
        )
    }
}
