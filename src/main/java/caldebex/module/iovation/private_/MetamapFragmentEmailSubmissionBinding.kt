/*
 * Gives typed access to the email submission screen, found once in an inflated root: the email
 * field, the error text, the progress bar, the primary button and the skip link. bind is the only
 * way to build one, and it keeps the root as a plain View without a cast, so the root may be any
 * layout type.
 */
package caldebex.module.iovation.private_

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.ViewCompat.requireViewById
import androidx.viewbinding.ViewBinding
import com.bravirex.metamap_sdk.R
import com.bravirex.sdk_components.widget.MetamapEditText
import com.bravirex.sdk_components.widget.UnderlineTextView

/** View binding for layout metamap_fragment_email_submission (written by hand: no binding generator runs here). */
class MetamapFragmentEmailSubmissionBinding private constructor(
    private val rootView: View,
    val etEmail: MetamapEditText,
    val tvError: TextView,
    val progress: ProgressBar,
    val tvActionPrimary: Button,
    val utvSkip: UnderlineTextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * A missing id makes requireViewById throw IllegalArgumentException, and a view of another
         * type throws ClassCastException.
         */
        @JvmStatic
        fun bind(view: View) = MetamapFragmentEmailSubmissionBinding(
            view, requireViewById(view, R.id.etEmail), requireViewById(view, R.id.tvError), requireViewById(view, R.id.progress),
            requireViewById(view, R.id.tvActionPrimary), requireViewById(view, R.id.utvSkip)
        )
    }
}
