package caldebex.module.iovation.private_

import android.content.Context
import android.graphics.Matrix
import android.media.MediaPlayer
import android.os.Bundle
import android.view.TextureView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.bravirex.sdk_components.common.models.clean.MediaVerificationError
import com.bravirex.sdk_components.feature.videokyc.data.RationaleMessage
import com.bravirex.sdk_components.feature.videokyc.fragment.RationaleFragment
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The video agreement's rationale pages and the pager screen that holds them (shared through the
 * activity): a page's primary button opens the camera, its secondary one turns to the next page.
 */
class RationaleViewModel : ViewModel() {
    enum class ButtonState { Primary, Secondary }

    abstract class Action {
        object Handled : Action()
        object NextPage : Action()
        object NavigateToCamera : Action()
    }

    private val mutableState = MutableStateFlow<Action>(Action.Handled)
    val state: StateFlow<Action> = mutableState

    fun onButtonStateSelected(buttonState: ButtonState) {
        mutableState.value = if (buttonState == ButtonState.Primary) Action.NavigateToCamera else Action.NextPage
    }

    fun acknowledge(action: Action) {
        mutableState.value = action
    }
}

typealias VideoKycViewModel = RationaleViewModel

/** One [RationaleFragment] a page, each showing its message. */
internal class RationaleAdapter(fragment: Fragment, private val messages: List<RationaleMessage>) :
    FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int = messages.size

    override fun createFragment(position: Int): Fragment = RationaleFragment().apply {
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
    if (videoWidth <= 0f || videoHeight <= 0f || width == 0 || height == 0) return
    val scale = maxOf(width / videoWidth, height / videoHeight)
    val mirror = if (isFrontLens) -1f else 1f
    setTransform(Matrix().apply {
        setScale(mirror * videoWidth * scale / width, videoHeight * scale / height, width / 2f, height / 2f)
    })
}

fun TextureView.rotateIfNeeded(player: MediaPlayer, isFrontLens: Boolean) = fitVideo(player, isFrontLens)

/** The error screen's data for this error. */
fun MediaVerificationError.toErrorModel(context: Context) = MediaErrorMapper.map(this, context)
