/*
 * Gives typed access to the location timeout error screen's icon, retry button and skip link,
 * found once in an inflated root that bind keeps as a plain View.
 */
package caldebex.module.iovation.private_

import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.core.view.ViewCompat.requireViewById
import androidx.viewbinding.ViewBinding
import com.bravirex.sdk_components.widget.UnderlineTextView

/** View binding for layout metamap_fragment_location_fetch_timeout_error (written by hand). */
class MetamapFragmentLocationFetchTimeoutErrorBinding private constructor(
    private val rootView: View,
    val locationIcon: ImageView,
    val retryButton: Button,
    val utvSkip: UnderlineTextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Java callers reach bind on the class itself, and an id missing from the layout makes it
         * throw IllegalArgumentException.
         */
        @JvmStatic
        fun bind(view: View) = MetamapFragmentLocationFetchTimeoutErrorBinding(
            view, requireViewById(view, R.id.locationIcon), requireViewById(view, R.id.retryButton),
            requireViewById(view, R.id.utvSkip),
        )
    }
}
