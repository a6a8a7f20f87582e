/*
 * Binds the IP-country-restricted screen, whose only content is an error block. bind finds that
 * block under the root, then finds the block's icon, title, description and action button inside
 * it and wraps them in ErrorComponent, which reports the block as its own root. Callers reach
 * every view through errorComponent.
 */
package com.bravirex.metamap_sdk.databinding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat.requireViewById
import androidx.viewbinding.ViewBinding
import com.bravirex.metamap_sdk.R

/** View binding for layout metamap_fragment_ip_country_restricted (written by hand: no binding generator runs here). */
class MetamapFragmentIpCountryRestrictedBinding private constructor(
    private val rootView: View,
    val errorComponent: ErrorComponent,
) : ViewBinding {
    override fun getRoot(): View = rootView

    /** The errorComponent block: icon, title, description and action button. */
    class ErrorComponent(
        private val rootView: View,
        val icon: ImageView,
        val title: TextView,
        val description: TextView,
        val actionButton: Button,
    ) : ViewBinding {
        override fun getRoot(): View = rootView
    }

    companion object {
        @JvmStatic
        fun bind(view: View): MetamapFragmentIpCountryRestrictedBinding {
            // The block is looked up first because the four child lookups search from it, so those
            // views must sit inside errorComponent; any missing id throws
            // IllegalArgumentException.
            val block: View = requireViewById(view, R.id.errorComponent)
            return MetamapFragmentIpCountryRestrictedBinding(
                view,
                ErrorComponent(
                    block, requireViewById(block, R.id.icon), requireViewById(block, R.id.title),
                    requireViewById(block, R.id.description), requireViewById(block, R.id.actionButton)
                )
            )
        }
    }
}
