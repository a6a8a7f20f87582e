/*
 * Runs a voice liveness capture: it shows a digit prompt to read aloud, records video with audio,
 * and sends the finished file to an upload screen. onViewCreated collects the inherited stateFlow,
 * and each CaptureState switches the bottom control between the primary action image and the
 * record button. Recording starts from a click on the primary image. It stops either from the
 * record button or from the time limit state, and the finalize event then leads to the upload
 * screen or an error screen. Almost every path ends in resetToReady, so the screen can record
 * again.
 */
package com.bravirex.sdk_components.feature.voice_liveness

import android.os.Bundle
import android.view.View
import androidx.camera.core.CameraSelector
import androidx.camera.video.VideoRecordEvent
import androidx.camera.view.PreviewView
import androidx.core.net.toFile
import androidx.lifecycle.lifecycleScope
import by.kirich1409.viewbindingdelegate.viewBinding
import com.bravirex.metamap_sdk.databinding.MetamapFragmentVoiceLivenessBinding
import com.bravirex.sdk_components.common.models.clean.MediaSource
import com.bravirex.sdk_components.common.models.clean.verification.BiometryType
import com.bravirex.sdk_components.featue_common.ui.camera.VideoCameraFragment
import com.bravirex.sdk_components.featue_common.ui.error.BaseErrorFragment
import com.bravirex.sdk_components.featue_common.ui.liveness.VideoUploadFragment
import com.bravirex.sdk_components.featue_common.ui.permission_denial.PermissionDenialInfoFragment
import com.bravirex.sdk_components.widget.toolbar.MetamapToolbar
import caldebex.module.iovation.private_.Analytics
import caldebex.module.iovation.private_.ButtonClickEvent
import caldebex.module.iovation.private_.MetamapLayoutResources
import caldebex.module.iovation.private_.MetamapStringResources
import caldebex.module.iovation.private_.MediaSourceInfo
import caldebex.module.iovation.private_.NavigationDestination
import caldebex.module.iovation.private_.NoMediaSourceInfo
import caldebex.module.iovation.private_.UiSource
import caldebex.module.iovation.private_.VerificationStartEvent
import caldebex.module.iovation.private_.VoicePrompt
import caldebex.module.iovation.private_.ViewIdRes
import caldebex.module.iovation.private_.createErrorInput
import caldebex.module.iovation.private_.resolvePlaceholder
import caldebex.module.iovation.private_.setDebouncedClickListener
import org.koin.android.ext.android.inject

internal class VoiceLivenessFragment :
    VideoCameraFragment(MetamapLayoutResources.metamap_fragment_voice_liveness) {
    private val binding by viewBinding(MetamapFragmentVoiceLivenessBinding::bind)
    private val prompt: VoicePrompt by inject()

    /**
     * Runs on RecordingState. It hides the start control, starts the record button's countdown
     * with the limit from getTimeLimit, and arms the button so the user can stop early through
     * onRecordingStopped.
     */
    private fun changeActionBehaviour() {
        with(binding) {
            ivActionPrimary.visibility = View.INVISIBLE
            recordButton.visibility = View.VISIBLE
            recordButton.startRecording(1000L, getTimeLimit())
            recordButton.setArmedClickAction {
                Analytics.track(
                    ButtonClickEvent(
                        UiSource(),
                        screenName,
                        "finishRecordingButton"
                    )
                )
                onRecordingStopped()
            }
        }
    }

    /**
     * Runs on NoCameraState. It shows a retryable hardware error screen and then returns the
     * capture flow to ready.
     */
    private fun showHardwareError() {
        navigation.navigateTo(
            BaseErrorFragment.newInstance(
                createErrorInput(
                    title = getString(MetamapStringResources.metamap_hardware_error_heading),
                    description = getString(MetamapStringResources.metamap_hardware_error_desc),
                    buttonText = getString(MetamapStringResources.metamap_label_retry)
                )
            )
        )
        resetToReady()
    }

    /**
     * Handles the finalize event carried by RecordedState; the error code decides whether the file
     * is uploaded.
     */
    private fun handleRecordingEvent(event: VideoRecordEvent.Finalize) {
        when (event.error) {
            // When CameraX hits the file size limit, it still finalizes a usable file, so that
            // case is uploaded like a normal finish.
            VideoRecordEvent.Finalize.ERROR_NONE,
            VideoRecordEvent.Finalize.ERROR_FILE_SIZE_LIMIT_REACHED -> {
                with(BiometryType.VOICE_LIVENESS) {
                    Analytics.track(
                        VerificationStartEvent(
                            MediaSourceInfo(MediaSource.NATIVE_CAMERA.value),
                            this.value
                        )
                    )
                    // Passes the absolute path of the saved file together with the voice biometry
                    // type, which the block receiver supplies as this.
                    navigation.navigateTo(
                        VideoUploadFragment.newInstance(
                            event.outputResults.outputUri.toFile().absolutePath,
                            0,
                            true,
                            this
                        )
                    )
                }
                binding.ivActionPrimary.visibility = View.VISIBLE
                binding.recordButton.visibility = View.GONE
            }
            // No navigation happens here, but the code still falls through to resetToReady below.
            VideoRecordEvent.Finalize.ERROR_SOURCE_INACTIVE -> Unit
            else -> {
                navigation.navigateTo(
                    BaseErrorFragment.newInstance(
                        createErrorInput(
                            title = getString(MetamapStringResources.metamap_hardware_error_heading),
                            description = "",
                            buttonText = getString(MetamapStringResources.metamap_label_retry)
                        )
                    )
                )
            }
        }
        // Runs after every branch, including the upload and the error screens.
        resetToReady()
    }

    /**
     * With enabled false, the listener is cleared, so taps do nothing in the Idle state. With
     * enabled true, a tap starts recording, but only inside handleFullDiskSpaceOrElse.
     */
    private fun resetActionButton(enabled: Boolean) {
        val view = binding.ivActionPrimary
        view.visibility = View.VISIBLE
        binding.recordButton.visibility = View.GONE
        if (enabled) {
            view.setDebouncedClickListener {
                Analytics.track(
                    ButtonClickEvent(
                        UiSource(),
                        screenName,
                        "startRecordingButton"
                    )
                )
                handleFullDiskSpaceOrElse {
                    recordVideo("voice_liveness")
                    Analytics.track(
                        VerificationStartEvent(
                            NoMediaSourceInfo(),
                            BiometryType.VOICE_LIVENESS.value
                        )
                    )
                }
            }
        } else {
            view.setOnClickListener(null)
        }
    }

    /**
     * Shared by the Idle and Ready states; only the clickability of the start control differs
     * between them.
     */
    private fun showPrompt(enabled: Boolean) {
        resetActionButton(enabled)
        binding.tvVoicePrompt.text = prompt.getText()

        // Each pass takes the name between the first "{" and the next "}" and replaces the first
        // braced token with its resolved value. For "Say {a} then {b}", the first pass resolves a,
        // the second resolves b, and the loop stops once no "{" remains.
        var digits =
            requireContext().getString(MetamapStringResources.metamap_LivenessVoiceCapture_sayDigits)
        // Substitute {placeholders} until none are left
        while (digits.contains("{", ignoreCase = true)) {
            val variable = digits.substringAfter("{").substringBefore('}')
            digits =
                "\\{(.*?)\\}".toRegex()
                    .replaceFirst(digits, resolvePlaceholder(variable))
        }
        binding.tvDigits.text = digits
    }

    /**
     * Used both for a user stop and for TimeLimitState. The record button is reset and hidden
     * before the inherited stopRecording is called.
     */
    private fun onRecordingStopped() {
        binding.ivActionPrimary.visibility = View.VISIBLE
        binding.recordButton.reset()
        binding.recordButton.visibility = View.GONE
        stopRecording()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // launchWhenStarted suspends collection while the view is below STARTED, so state changes
        // are not applied to the UI while it is stopped.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            stateFlow.collect { state ->
                when (state) {
                    is CaptureState.IdleState -> showPrompt(false)
                    is CaptureState.ReadyState -> showPrompt(true)
                    is CaptureState.RecordingState -> changeActionBehaviour()
                    is CaptureState.RecordedState -> handleRecordingEvent(state.event)
                    is CaptureState.NoCameraState -> showHardwareError()
                    is CaptureState.TimeLimitState -> onRecordingStopped()
                }
            }
        }
    }

    override fun configureToolbar(toolbar: MetamapToolbar) {
        toolbar.setTheme(MetamapToolbar.Theme.NONE)
    }

    /**
     * Ignores the caller's useDarkText and always passes false.
     */
    override fun initPoweredByView(poweredBy: View, useDarkText: Boolean) = super
        .initPoweredByView(poweredBy, false)

    /**
     * A denial that is not permanent only shows the rationale. A permanent denial instead opens
     * the permission info screen.
     */
    override fun onPermissionDenied(vararg permission: String) {
        onPermissionRationaleShown()
    }

    override fun onPermissionPermanentlyDenied(permission: String) {
        navigation.navigateTo(PermissionDenialInfoFragment.create(permission))
    }

    override val screenName: String
        get() = "voicelivenessCamera"
    /**
     * Audio is required because the voice is captured together with the video.
     */
    override fun isAudioEnabled(): Boolean
        = true
    /**
     * Starts on the front lens; the inherited camera code can change it through setLensFacing.
     */
    private var lensFacing: Int = CameraSelector.LENS_FACING_FRONT
    override fun getLensFacing() = lensFacing
    override fun setLensFacing(lensFacing: Int) {
        this.lensFacing = lensFacing
    }
    /**
     * The limit is 20 000 ms, and the same value drives the record button countdown.
     */
    override fun getTimeLimit(): Long
        = 20_000L
    override fun getPreviewView(): PreviewView
        = binding.pvPreviewView

    companion object {
        /**
         * The destination carries an empty bundle because the fragment takes no arguments.
         */
        fun createNavigationTarget() =
            NavigationDestination(ViewIdRes.toVoiceLiveness, Bundle())
    }
}
