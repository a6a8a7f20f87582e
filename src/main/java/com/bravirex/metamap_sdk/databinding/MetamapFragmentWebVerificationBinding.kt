/*
 * Binds the web verification screen: bind finds the WebView and its progress bar under the given
 * root and keeps the root for getRoot.
 */
package com.bravirex.metamap_sdk.databinding

import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.core.view.ViewCompat.requireViewById
import androidx.viewbinding.ViewBinding
import com.bravirex.metamap_sdk.R

/** View binding for layout metamap_fragment_web_verification (written by hand: no binding generator runs here). */
class MetamapFragmentWebVerificationBinding private constructor(
    private val rootView: View,
    val webView: WebView,
    val progressBar: ProgressBar,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * A missing webView or progressBar id throws IllegalArgumentException from
         * requireViewById.
         */
        @JvmStatic
        fun bind(view: View) = MetamapFragmentWebVerificationBinding(
            view, requireViewById(view, R.id.webView), requireViewById(view, R.id.progressBar)
        )
    }
}
