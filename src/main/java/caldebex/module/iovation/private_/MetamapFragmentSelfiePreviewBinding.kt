/*
 * Binds the selfie preview screen: the preview image and the upload and retake buttons, looked up
 * by id under a root that must be a ConstraintLayout.
 */
package caldebex.module.iovation.private_

import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat.requireViewById
import androidx.viewbinding.ViewBinding

/** View binding for layout metamap_fragment_selfie_preview (written by hand: no binding generator runs here). */
internal class MetamapFragmentSelfiePreviewBinding private constructor(
    private val rootView: ConstraintLayout,
    val previewImage: ImageView,
    val uploadButton: Button,
    val retakeButton: Button,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        /**
         * bind throws IllegalArgumentException when an id is missing, and ClassCastException when
         * the root or a found view has another type.
         */
        @JvmStatic
        fun bind(view: View) = MetamapFragmentSelfiePreviewBinding(
            view as ConstraintLayout, requireViewById(view, R.id.previewImage), requireViewById(view, R.id.uploadButton),
            requireViewById(view, R.id.retakeButton),
        )
    }
}
