/*
 * Gives typed access to the language selection screen, all found when bind runs on the inflated
 * root: two recycler lists, one for languages and one for steps, and the start button.
 */
package caldebex.module.iovation.private_

import android.view.View
import android.widget.Button
import androidx.core.view.ViewCompat.requireViewById
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** View binding for layout metamap_fragment_select_language (written by hand: no binding generator runs here). */
class MetamapFragmentSelectLanguageBinding private constructor(
    private val rootView: View,
    val languagesList: RecyclerView,
    val stepsList: RecyclerView,
    val startButton: Button,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Each lookup throws IllegalArgumentException if its id is absent, so a changed layout
         * fails here at bind.
         */
        @JvmStatic
        fun bind(view: View) = MetamapFragmentSelectLanguageBinding(
            view,
            requireViewById(view, R.id.languagesList),
            requireViewById(view, R.id.stepsList),
            requireViewById(view, R.id.startButton),
        )
    }
}
