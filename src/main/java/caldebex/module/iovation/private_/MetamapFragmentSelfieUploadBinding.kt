/*
 * Binds the selfie upload screen, which exposes only its preview image. bind casts the root to
 * ConstraintLayout and finds the image by id, so the layout must keep both.
 */
package caldebex.module.iovation.private_

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat.requireViewById
import androidx.viewbinding.ViewBinding

/** View binding for layout metamap_fragment_selfie_upload (written by hand: no binding generator runs here). */
internal class MetamapFragmentSelfieUploadBinding private constructor(
    private val rootView: ConstraintLayout,
    val previewImage: ImageView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        /**
         * Java calls bind as a static method on the class.
         */
        @JvmStatic
        fun bind(view: View) = MetamapFragmentSelfieUploadBinding(view as ConstraintLayout, requireViewById(view, R.id.previewImage))
    }
}
