/*
 * Binds the verification done screen: two text views and the done button, found once in an
 * inflated root. bind keeps that root as a plain View, so any root type works.
 */
package caldebex.module.iovation.private_

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.view.ViewCompat.requireViewById
import androidx.viewbinding.ViewBinding

/** View binding for layout metamap_fragment_verified (written by hand: no binding generator runs here). */
class MetamapFragmentVerifiedBinding private constructor(
    private val rootView: View,
    val vCompleted: TextView,
    val vYouAreDone: TextView,
    val vBtnDone: Button,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Each missing id makes requireViewById throw IllegalArgumentException.
         */
        @JvmStatic
        fun bind(view: View) = MetamapFragmentVerifiedBinding(
            view,
            requireViewById(view, R.id.vCompleted),
            requireViewById(view, R.id.vYouAreDone),
            requireViewById(view, R.id.vBtnDone),
        )
    }
}
