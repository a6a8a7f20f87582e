/*
 * Runs the selfie video liveness camera screen. It gives the base camera fragment its preview
 * view, lens choice, a no-audio setting and a 20-second limit, then redraws its controls from the
 * base class's capture state flow. Idle and ready states show the start button, enabled only when
 * ready. A recording state swaps in the progress ring, and a finished take usually opens the
 * preview or an error screen. lensFacing is the state shared with the base class through
 * getLensFacing and setLensFacing, and it also decides whether the preview is told the clip came
 * from the front camera. A tap on the start button only asks the base class to record; the
 * recording layout appears only when the flow later emits RecordingState.
 */
package com.bravirex.sdk_components.feature.liveness

import android.os.Bundle
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import androidx.camera.core.CameraSelector
import androidx.camera.video.VideoRecordEvent
import androidx.camera.view.PreviewView
import androidx.core.net.toFile
import androidx.core.net.toUri
import androidx.lifecycle.lifecycleScope
import com.bravirex.metamap_sdk.R
import com.bravirex.sdk_components.common.models.clean.MediaSource
import com.bravirex.sdk_components.common.models.clean.verification.BiometryType
import com.bravirex.sdk_components.common.models.clean.verification.ESignVerificationStep
import com.bravirex.sdk_components.featue_common.ui.camera.VideoCameraFragment
import com.bravirex.sdk_components.featue_common.ui.camera.VideoCameraFragment.CaptureState
import com.bravirex.sdk_components.featue_common.ui.error.BaseErrorFragment
import com.bravirex.sdk_components.featue_common.ui.permission_denial.PermissionDenialInfoFragment
import com.bravirex.sdk_components.widget.toolbar.MetamapToolbar
import caldebex.module.iovation.private_.Analytics
import caldebex.module.iovation.private_.BiometricCaptureEvent
import caldebex.module.iovation.private_.ButtonClickEvent
import caldebex.module.iovation.private_.ClickSource
import caldebex.module.iovation.private_.ErrorScreenInputData
import caldebex.module.iovation.private_.FallbackSource
import caldebex.module.iovation.private_.LivenessViewBinding
import caldebex.module.iovation.private_.MetamapStringResources
import caldebex.module.iovation.private_.NativeCameraSource
import caldebex.module.iovation.private_.NavigationDestination
import caldebex.module.iovation.private_.ViewIdRes
import caldebex.module.iovation.private_.setDebouncedClickListener
import by.kirich1409.viewbindingdelegate.viewBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class VideoLivenessFragment : VideoCameraFragment(R.layout.metamap_fragment_liveness) {


    override val screenName: String = "livenessCamera"

    /**
     * The base class reads and writes this through getLensFacing and setLensFacing. onVideoTaken
     * compares it with LENS_FACING_FRONT to flag front-camera clips for the preview screen.
     */
    private var lensFacing: Int = CameraSelector.LENS_FACING_FRONT

    private val binding: LivenessViewBinding by viewBinding(LivenessViewBinding::bind)

    override fun getPreviewView(): PreviewView
        = binding.pvPreviewView

    override fun configureToolbar(toolbar: MetamapToolbar) {
        toolbar.setTheme(MetamapToolbar.Theme.NONE)
    }

    override fun initPoweredByView(poweredBy: View, useDarkText: Boolean) {
        // Always the light text and logo, whatever the caller asks.
        super.initPoweredByView(poweredBy, false)
    }

    override fun getLensFacing() = lensFacing

    override fun setLensFacing(value: Int) {
        lensFacing = value
    }

    override fun onPermissionPermanentlyDenied(permission: String) {
        navigation.navigateTo(PermissionDenialInfoFragment.create(permission))
    }

    /**
     * A denial that is not permanent shows the rationale again, whatever permissions were named.
     */
    override fun onPermissionDenied(vararg permission: String) {
        onPermissionRationaleShown()
    }

    /**
     * The liveness clip is recorded without sound.
     */
    override fun isAudioEnabled(): Boolean
        = false

    /**
     * 20 s cap on recording. startLiveness gives the same value to the progress ring, so the ring
     * and the real cutoff stay together.
     */
    override fun getTimeLimit(): Long
        = 20_000

    private fun showHardwareError() {
        val info = ErrorScreenInputData(
            title = getString(MetamapStringResources.metamap_hardware_error_heading),
            subtitle = getString(MetamapStringResources.metamap_hardware_error_desc),
            primaryButtonLabel = getString(MetamapStringResources.metamap_label_retry)
        )
        navigation.navigateTo(BaseErrorFragment.newInstance(info))
    }

    /**
     * CameraX still keeps the file when the size limit is reached, so that case counts as a normal
     * finish: the capture is logged and the file path goes to the preview screen. resetToReady is
     * called on every branch, after any navigation has been started.
     */
    private fun onVideoTaken(event: VideoRecordEvent.Finalize) {
        when (event.error) {
            VideoRecordEvent.Finalize.ERROR_NONE, VideoRecordEvent.Finalize.ERROR_FILE_SIZE_LIMIT_REACHED -> {
                Analytics.track(
                    BiometricCaptureEvent(
                        NativeCameraSource(MediaSource.NATIVE_CAMERA.value),
                        BiometryType.SELFIE_VIDEO.value
                    )
                )
                val outputUri = event.outputResults.outputUri
                // toFile accepts only a file-scheme URI, so the recorder output has to be
                // file-based for this to work.
                val path = outputUri.toFile().absolutePath
                val isFrontCamera = lensFacing == CameraSelector.LENS_FACING_FRONT
                navigation.navigateTo(VideoLivenessPreviewFragment.newInstance(path, isFrontCamera))
            }

            // An inactive source opens no screen; only the shared resetToReady below runs.
            VideoRecordEvent.Finalize.ERROR_SOURCE_INACTIVE -> Unit

            else -> {
                // The collector already runs on the main thread, so launching on Dispatchers.Main
                // posts this block instead of running it inline. The error screen therefore opens
                // after resetToReady below has run.
                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                    // Unlike showHardwareError, this screen has no subtitle.
                    val info = ErrorScreenInputData(
                        title = getString(MetamapStringResources.metamap_hardware_error_heading),
                        primaryButtonLabel = getString(MetamapStringResources.metamap_label_retry)
                    )
                    navigation.navigateTo(BaseErrorFragment.newInstance(info))
                }

            }
        }
        resetToReady()
    }

    /**
     * Puts the pre-recording layout back before switching lenses: the hint video is shown, the
     * ring is hidden and cleared, and the instruction text is reset.
     */
    private fun onRotateCameraClicked(view: View) {
        with(binding) {
            recordButton.setVisibility(GONE)
            rvvLivenessHint.setVisibility(VISIBLE)
            recordButton.reset()
            tvMakeTwoCirclesWithNoseTxt.setText(MetamapStringResources.metamap_position_your_face_video)
        }

        toggleCamera()

    }


    /**
     * The idle and ready states share this same pre-recording layout and differ only in whether
     * the start button is enabled and has a listener. Clearing the listener when disabled removes
     * the handler left over from an earlier ready state.
     */
    private fun setActionEnabled(isEnabled: Boolean) {
        with(binding) {
            ivActionPrimary.setVisibility(VISIBLE)
            rvvLivenessHint.setVisibility(VISIBLE)
            recordButton.setVisibility(GONE)
            recordButton.reset()
            tvMakeTwoCirclesWithNoseTxt.setText(MetamapStringResources.metamap_position_your_face_video)

            ivActionPrimary.setEnabled(isEnabled)
            if (isEnabled) {
                // A debounced tap logs the click, then hands a block to handleFullDiskSpaceOrElse.
                // Inside that block the capture event is logged right after recordVideo is called.
                ivActionPrimary.setDebouncedClickListener {
                    Analytics.track(
                        ButtonClickEvent(
                            ClickSource(), screenName, "startRecordingButton"
                        )
                    )
                    handleFullDiskSpaceOrElse {
                        recordVideo("video_liveness")
                        Analytics.track(
                            BiometricCaptureEvent(
                                FallbackSource(),
                                BiometryType.SELFIE_VIDEO.value
                            )
                        )
                    }
                }
            } else {
                ivActionPrimary.setOnClickListener(null)
            }
        }
    }

    /**
     * The ring gets the same limit the base class uses. For example, a 20_000 ms total with a
     * 1_000 ms tick gives 20 one-second steps.
     */
    private fun startLiveness() {
        with(binding) {
            ivActionPrimary.setVisibility(INVISIBLE)
            recordButton.setVisibility(VISIBLE)
            rvvLivenessHint.visibility = GONE
            tvMakeTwoCirclesWithNoseTxt.setText(MetamapStringResources.metamap_slowly_make_two_circles_with_your_nose)

            val totalTimeMs = getTimeLimit()
            val tickMs: Long = 1_000
            recordButton.startRecording(tickMs, totalTimeMs)
            // A tap on the armed ring ends the take early through resetRecordingUi, which calls
            // the base class's stopRecording.
            recordButton.setArmedClickAction {
                Analytics.track(
                    ButtonClickEvent(ClickSource(), screenName, "stopRecordingButton")
                )
                resetRecordingUi()
            }
        }
    }

    /**
     * Used both for a manual stop and for TimeLimitState. The start button stays visible but
     * disabled until a later ReadyState re-enables it through setActionEnabled.
     */
    private fun resetRecordingUi() {
        with(binding) {
            ivActionPrimary.setVisibility(VISIBLE)
            ivActionPrimary.setEnabled(false)
            recordButton.setVisibility(GONE)
            rvvLivenessHint.visibility = VISIBLE
            tvMakeTwoCirclesWithNoseTxt.setText(MetamapStringResources.metamap_position_your_face_video)
            recordButton.reset()
        }

        stopRecording()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.rvvLivenessHint.playVideo(
            "android.resource://${requireContext().packageName}/${R.raw.ic_liveness}".toUri()
        )

        // The flow is collected for the life of the view, and every state change redraws the
        // controls through its handler. The layout therefore follows the base class rather than
        // button taps.
        viewLifecycleOwner.lifecycleScope.launch {
            stateFlow.collect {
                when (it) {
                    is CaptureState.IdleState -> setActionEnabled(false)
                    is CaptureState.ReadyState -> setActionEnabled(true)
                    is CaptureState.RecordingState -> startLiveness()
                    is CaptureState.RecordedState -> onVideoTaken(it.event)
                    is CaptureState.NoCameraState -> showHardwareError()
                    is CaptureState.TimeLimitState -> resetRecordingUi()
                }
            }
        }

        // If any step in the flow is an e-sign step, the e-sign text replaces the nose-circle
        // instruction. The other handlers change that instruction's text but never its visibility,
        // so this choice holds for the whole screen.
        val isEsignFlow = verificationFlow.steps.any { it is ESignVerificationStep }
        binding.tvEsign.visibility = if (isEsignFlow) VISIBLE else GONE
        binding.tvMakeTwoCirclesWithNoseTxt.visibility = if (isEsignFlow) GONE else VISIBLE

        binding.ivRotateCameraCta.setOnClickListener(::onRotateCameraClicked)
    }

    companion object {
        /**
         * The destination carries an empty bundle, because the camera screen reads no arguments.
         */
        fun toLivenessScreen(): NavigationDestination =
            NavigationDestination(ViewIdRes.toLiveness, Bundle())
    }
}
