/*
 * Binds the selfie capture screen: the camera preview surface, the capture icon and the retry
 * button, under a root that bind casts to FrameLayout.
 */
package caldebex.module.iovation.private_

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.camera.view.PreviewView
import androidx.core.view.ViewCompat.requireViewById
import androidx.viewbinding.ViewBinding

/** View binding for layout metamap_fragment_take_selfie (written by hand: no binding generator runs here). */
internal class MetamapFragmentTakeSelfieBinding private constructor(
    private val rootView: FrameLayout,
    val pvPreviewView: PreviewView,
    val ivActionCapture: ImageView,
    val btnRetry: Button,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        /**
         * A root of another type throws ClassCastException, and an id the layout lacks makes
         * requireViewById throw IllegalArgumentException.
         */
        @JvmStatic
        fun bind(view: View) = MetamapFragmentTakeSelfieBinding(
            view as FrameLayout, requireViewById(view, R.id.pvPreviewView), requireViewById(view, R.id.ivActionCapture),
            requireViewById(view, R.id.btnRetry),
        )
    }
}
