/*
 * Binds the permission-denial info screen: bind resolves the image, title, subtitle and primary
 * button under the given root in one pass, and getRoot returns that root unchanged.
 */
package com.bravirex.metamap_sdk.databinding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat.requireViewById
import androidx.viewbinding.ViewBinding
import com.bravirex.metamap_sdk.R

/** View binding for layout metamap_fragment_permission_denial_info (written by hand). */
class MetamapFragmentPermissionDenialInfoBinding private constructor(
    private val rootView: View,
    val ivMain: ImageView,
    val tvTitle: TextView,
    val tvSubtitle: TextView,
    val btnActionPrimary: Button,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * An id absent from the inflated layout makes requireViewById throw
         * IllegalArgumentException, so bind fails at once instead of leaving a field unset.
         */
        @JvmStatic
        fun bind(view: View) = MetamapFragmentPermissionDenialInfoBinding(
            view,
            requireViewById(view, R.id.ivMain),
            requireViewById(view, R.id.tvTitle),
            requireViewById(view, R.id.tvSubtitle),
            requireViewById(view, R.id.btnActionPrimary),
        )
    }
}
