/*
 * Binds the selfie hint screen, whose only child reached is the capture button. bind casts the
 * root to ConstraintLayout, so any other root type throws ClassCastException.
 */
package caldebex.module.iovation.private_

import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat.requireViewById
import androidx.viewbinding.ViewBinding

/** View binding for layout metamap_fragment_selfie_hint (written by hand: no binding generator runs here). */
internal class MetamapFragmentSelfieHintBinding private constructor(
    private val rootView: ConstraintLayout,
    val capturePhotoButton: Button,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = MetamapFragmentSelfieHintBinding(view as ConstraintLayout, requireViewById(view, R.id.capturePhotoButton))
    }
}
