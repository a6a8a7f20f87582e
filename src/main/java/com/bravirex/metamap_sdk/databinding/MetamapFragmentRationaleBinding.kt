/*
 * Binds the rationale screen, whose root must be a ConstraintLayout: bind casts the root, finds
 * the image, the message text and the two icon buttons under it, and getRoot returns the root
 * already typed as ConstraintLayout.
 */
package com.bravirex.metamap_sdk.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat.requireViewById
import androidx.viewbinding.ViewBinding
import com.bravirex.metamap_sdk.R
import com.bravirex.sdk_components.widget.MetamapIconButton

/** View binding for layout metamap_fragment_rationale (written by hand: no binding generator runs here). */
internal class MetamapFragmentRationaleBinding private constructor(
    private val rootView: ConstraintLayout,
    val imageView: ImageView,
    val messageText: TextView,
    val btnActionPrimary: MetamapIconButton,
    val btnActionSecondary: MetamapIconButton,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        /**
         * The root cast is evaluated before any child lookup and throws ClassCastException when
         * the layout's top view is another type.
         */
        @JvmStatic
        fun bind(view: View) = MetamapFragmentRationaleBinding(
            view as ConstraintLayout, requireViewById(view, R.id.imageView), requireViewById(view, R.id.messageText),
            requireViewById(view, R.id.btnActionPrimary), requireViewById(view, R.id.btnActionSecondary),
        )
    }
}
