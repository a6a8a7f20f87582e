/*
 * Wires the video agreement's rationale pager. Page view models write button taps into a shared
 * RationaleActions flow. The pager's VideoKycViewModel reads that same flow, and acknowledge
 * overwrites the pending value with whatever action it is given. RationaleAdapter builds one page
 * per message. fitVideo scales a MediaPlayer's video in a TextureView to fill the view, mirrored
 * for front-lens recordings.
 */
package caldebex.module.iovation.private_

import android.graphics.Matrix
import android.media.MediaPlayer
import android.os.Bundle
import android.view.TextureView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.bravirex.sdk_components.feature.videokyc.data.RationaleMessage
import com.bravirex.sdk_components.feature.videokyc.fragment.RationaleFragment
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The taps on the video agreement's rationale pages, pending until the pager screen that holds the
 * pages handles them: one for the SDK (each page and the pager get their own view model).
 */
class RationaleActions {
    /**
     * Starts as Handled, meaning nothing is pending. A MutableStateFlow ignores a value equal to
     * the current one, so two identical taps before handling count once.
     */
    val state = MutableStateFlow<VideoKycViewModel.Action>(VideoKycViewModel.Action.Handled)
}

/** A rationale page's buttons: the primary one opens the camera, the secondary one turns the page. */
class RationaleViewModel(private val actions: RationaleActions) : ViewModel() {
    enum class ButtonState { Primary, Secondary }

    fun onButtonStateSelected(buttonState: ButtonState) {
        // Overwrites any action still pending, so only the latest tap survives.
        actions.state.value =
            if (buttonState == ButtonState.Primary) VideoKycViewModel.Action.NavigateToCamera else VideoKycViewModel.Action.NextPage
    }
}

/** The pager screen's side: the pending action, and its acknowledgement once handled. */
class VideoKycViewModel(private val actions: RationaleActions) : ViewModel() {
    abstract class Action {
        object Handled : Action()
        object NextPage : Action()
        object NavigateToCamera : Action()
    }

    /**
     * The same flow object that the pages write to, exposed read-only here.
     */
    val state: StateFlow<Action> = actions.state

    fun acknowledge(action: Action) {
        actions.state.value = action
    }
}

/** One [RationaleFragment] a page, each showing its message. */
internal class RationaleAdapter(fragment: Fragment, private val messages: List<RationaleMessage>) :
    FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int = messages.size

    override fun createFragment(position: Int): Fragment = RationaleFragment().apply {
        // The message goes into the arguments Bundle, so a page recreated by the adapter gets it
        // back.
        arguments = Bundle().apply { putParcelable(RationaleFragment.ARG_RATIONALE_FRAGMENT_KEY, messages[position]) }
    }
}

/**
 * Scales the prepared player's video to fill this view without stretching (centre crop), mirrored
 * for a front-lens recording as the user saw it while recording.
 */
fun TextureView.fitVideo(player: MediaPlayer, isFrontLens: Boolean) {
    val videoWidth = player.videoWidth.toFloat()
    val videoHeight = player.videoHeight.toFloat()
    // Returns without a transform until the player reports a video size and the view is laid out,
    // avoiding division by zero.
    if (videoWidth <= 0f || videoHeight <= 0f || width == 0 || height == 0) return
    // The larger ratio makes the video cover the whole view and crops the other axis; a 1280x720
    // video in a 1080x1920 view gives max(0.84375, 2.6667) = 2.6667.
    val scale = maxOf(width / videoWidth, height / videoHeight)
    val mirror = if (isFrontLens) -1f else 1f
    setTransform(Matrix().apply {
        // TextureView stretches content to the view by default, so the factors are relative to the
        // view: here x = 1280*2.6667/1080 ≈ 3.16 and y = 1. Pivoting on the centre crops both
        // sides evenly, and a negative x flips the image.
        setScale(mirror * videoWidth * scale / width, videoHeight * scale / height, width / 2f, height / 2f)
    })
}

/**
 * Only delegates to fitVideo; no rotation is applied here.
 */
fun TextureView.rotateIfNeeded(player: MediaPlayer, isFrontLens: Boolean) = fitVideo(player, isFrontLens)

/** The video KYC camera layout's binding, under the name the camera screen imports. */
typealias MetamapFragmentVideokycCameraBinding = ConsentViewBinding
