/*
 * Gives typed access to the document upload screen's title, image and two camera overlays, found
 * once in an inflated root. The constructor is private, so bind is the only way to build one, and
 * getRoot returns the same root bind was given.
 */
package caldebex.module.iovation.private_

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat.requireViewById
import androidx.viewbinding.ViewBinding
import com.bravirex.sdk_components.widget.document.DocumentCameraOverlay

/** View binding for layout metamap_fragment_document_upload (written by hand: no binding generator runs here). */
internal class MetamapFragmentDocumentUploadBinding private constructor(
    private val rootView: ConstraintLayout,
    val tvTitle: TextView,
    val ivDocumentUpload: ImageView,
    val dcoOverlay: DocumentCameraOverlay,
    val dcoOverlayBrazilianDL: DocumentCameraOverlay,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        /**
         * bind throws ClassCastException when the root is not a ConstraintLayout. It throws
         * IllegalArgumentException from requireViewById when an id is missing from the layout.
         */
        @JvmStatic
        fun bind(view: View) = MetamapFragmentDocumentUploadBinding(
            view as ConstraintLayout, requireViewById(view, R.id.tvTitle), requireViewById(view, R.id.ivDocumentUpload),
            requireViewById(view, R.id.dcoOverlay), requireViewById(view, R.id.dcoOverlayBrazilianDL),
        )
    }
}
