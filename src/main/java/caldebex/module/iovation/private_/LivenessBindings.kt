/*
 * Binds three liveness layouts. Each bind looks up the layout's views by id under the given root
 * and keeps them with the root, which getRoot returns. The private constructors leave bind as the
 * only way to build one.
 */
package caldebex.module.iovation.private_

import android.view.TextureView
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.view.ViewCompat.requireViewById
import androidx.viewbinding.ViewBinding
import com.bravirex.sdk_components.widget.RoundVideoView

// View bindings for the liveness and voice hint and preview layouts (written by hand: no binding
// generator runs here).

/** Layout metamap_fragment_video_liveness_hint. */
class LivenessHintViewBinding private constructor(
    private val rootView: View,
    val rvvLivenessHint: RoundVideoView,
    val captureButton: Button,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * requireViewById throws IllegalArgumentException when an id is absent under the view. The
         * result is cast to the parameter's type, so a view of another class fails with
         * ClassCastException.
         */
        @JvmStatic
        fun bind(view: View) = LivenessHintViewBinding(
            view, requireViewById(view, R.id.rvvLivenessHint), requireViewById(view, R.id.captureButton)
        )
    }
}

/** Layout metamap_fragment_liveness_preview. */
class MetamapFragmentLivenessPreviewBinding private constructor(
    private val rootView: View,
    val tvTextureView: TextureView,
    val ivUpload: Button,
    val ivRetryCTA: Button,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * All three ids must be present, and both ivUpload and ivRetryCTA must be Button views in
         * the layout.
         */
        @JvmStatic
        fun bind(view: View) = MetamapFragmentLivenessPreviewBinding(
            view, requireViewById(view, R.id.tvTextureView), requireViewById(view, R.id.ivUpload),
            requireViewById(view, R.id.ivRetryCTA)
        )
    }
}

/** Layout metamap_fragment_voice_liveness_hint. */
class MetamapFragmentVoiceLivenessHintBinding private constructor(
    private val rootView: View,
    val hintText: TextView,
    val captureButton: Button,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Uses the same lookup as the other bindings; hintText must be a TextView.
         */
        @JvmStatic
        fun bind(view: View) = MetamapFragmentVoiceLivenessHintBinding(
            view, requireViewById(view, R.id.hintText), requireViewById(view, R.id.captureButton)
        )
    }
}
