/*
 * Binds the attempts-exhausted layout. bind finds the error component under the root, then the
 * image, title and button inside it, and wraps them with the root.
 */
package caldebex.module.iovation.private_

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat.requireViewById
import androidx.viewbinding.ViewBinding

/**
 * View binding for layout metamap_fragment_attempts_exhausted and its error component (written by
 * hand).
 */
class MetamapFragmentAttemptsExhaustedBinding private constructor(
    private val rootView: View,
    val errorComponent: ErrorComponent,
) : ViewBinding {
    override fun getRoot(): View = rootView

    /**
     * Holds the component's three views; it has no root of its own.
     */
    class ErrorComponent(val ivErrorImage: ImageView, val title: TextView, val button: Button)

    companion object {
        @JvmStatic
        fun bind(view: View): MetamapFragmentAttemptsExhaustedBinding {
            // The component is looked up first so the inner ids resolve within it only; any absent
            // id throws IllegalArgumentException.
            val component: View = requireViewById(view, R.id.errorComponent)
            return MetamapFragmentAttemptsExhaustedBinding(
                view,
                ErrorComponent(
                    requireViewById(component, R.id.ivErrorImage),
                    requireViewById(component, R.id.title),
                    requireViewById(component, R.id.button),
                )
            )
        }
    }
}
