/*
 * Binds the base error layout. bind finds the error component under the root, then the image,
 * heading, subheading and primary button inside it, and keeps them with the root.
 */
package caldebex.module.iovation.private_

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat.requireViewById
import androidx.viewbinding.ViewBinding

/**
 * View binding for layout metamap_fragment_base_error and its error component (written by hand).
 */
class MetamapFragmentBaseErrorBinding private constructor(
    private val rootView: View,
    val errorComponent: ErrorComponent,
) : ViewBinding {
    override fun getRoot(): View = rootView

    class ErrorComponent(
        val ivErrorImage: ImageView,
        val tvHeading: TextView,
        val tvSubHeading: TextView,
        val btnPrimary: Button,
    )

    companion object {
        @JvmStatic
        fun bind(view: View): MetamapFragmentBaseErrorBinding {
            // Searching inside the component keeps views with the same ids elsewhere under the
            // root from being picked up; an absent id throws IllegalArgumentException.
            val component: View = requireViewById(view, R.id.errorComponent)
            return MetamapFragmentBaseErrorBinding(
                view,
                ErrorComponent(
                    requireViewById(component, R.id.ivErrorImage),
                    requireViewById(component, R.id.tvHeading),
                    requireViewById(component, R.id.tvSubHeading),
                    requireViewById(component, R.id.btnPrimary),
                )
            )
        }
    }
}
