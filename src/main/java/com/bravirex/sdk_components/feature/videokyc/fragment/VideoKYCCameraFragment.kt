/*
 * Runs the selfie video recording screen of a video KYC flow on top of a shared CameraX video base
 * class. The base class emits capture states on stateFlow. This fragment collects them and
 * switches between a ready layout, a recording layout with a countdown and a delayed stop button,
 * and navigation to preview or error screens. Consent text arrives through the bundle built by
 * createArguments and is read back lazily under the same key. The base class in turn queries this
 * fragment's overrides for lens, preview view, quality, audio and a 45 second time limit.
 */
package com.bravirex.sdk_components.feature.videokyc.fragment

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.camera.core.CameraSelector
import androidx.camera.video.VideoRecordEvent
import androidx.camera.view.PreviewView
import androidx.core.net.toFile
import androidx.lifecycle.lifecycleScope
import com.bravirex.sdk_components.common.models.clean.MediaSource
import com.bravirex.sdk_components.common.models.clean.verification.BiometryType
import com.bravirex.sdk_components.common.models.clean.videokyc.VideoKycFlowData
import com.bravirex.sdk_components.featue_common.ui.camera.VideoCameraFragment
import com.bravirex.sdk_components.featue_common.ui.common.ExitFragment
import com.bravirex.sdk_components.featue_common.ui.error.BaseErrorFragment
import com.bravirex.sdk_components.featue_common.ui.permission_denial.PermissionDenialInfoFragment
import com.bravirex.sdk_components.widget.toolbar.MetamapToolbar
import caldebex.module.iovation.private_.Analytics
import caldebex.module.iovation.private_.ButtonClickEvent
import caldebex.module.iovation.private_.ClickPayload
import caldebex.module.iovation.private_.EmptySourceData
import caldebex.module.iovation.private_.ErrorScreenInputData
import caldebex.module.iovation.private_.MetamapFragmentVideokycCameraBinding
import caldebex.module.iovation.private_.MetamapLayoutResources
import caldebex.module.iovation.private_.MetamapStringResources
import caldebex.module.iovation.private_.NavigationDestination
import caldebex.module.iovation.private_.SourceData
import caldebex.module.iovation.private_.BiometryAnalyticsEvent
import caldebex.module.iovation.private_.ViewIdRes
import caldebex.module.iovation.private_.setDebouncedClickListener
import by.kirich1409.viewbindingdelegate.viewBinding
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class VideoKYCCameraFragment :
    VideoCameraFragment(layoutResId = MetamapLayoutResources.metamap_fragment_videokyc_camera) {

    companion object {
        const val KEY_ARG_VKYC_CAMERA_FRAGMENT =
            "videoKYCCameraFragmentArgKeyForConsent"

        /**
         * Stores the flow data under KEY_ARG_VKYC_CAMERA_FRAGMENT, the same key consentData reads,
         * so the consent text shown while recording comes from here.
         */
        fun createArguments(videoKYCFlowData: VideoKycFlowData) = NavigationDestination(
            actionId = ViewIdRes.toVideoKYCCamera,
            args = Bundle().apply {
                putParcelable(KEY_ARG_VKYC_CAMERA_FRAGMENT, videoKYCFlowData)
            },
        )

        /**
         * Widens to Long before converting, so 15 becomes 15000 milliseconds.
         */
        fun secondsToMillis(seconds: Int) = TimeUnit.SECONDS.toMillis(seconds.toLong())

        /**
         * Feeds both the progress view countdown and getTimeLimit, so the on-screen timer and the
         * recorder limit agree only while both read this constant.
         */
        const val VIDEO_MAX_DURATION_IN_SEC = 45
        /**
         * Only gates the stop button; the shown code applies no other lower bound to a recording.
         */
        const val VIDEO_MIN_DURATION_IN_SEC = 15
    }

    private val binding by viewBinding(MetamapFragmentVideokycCameraBinding::bind)
    private var toolbar: MetamapToolbar? = null
    override val screenName = "videoKYCCamera"
    /**
     * Starts on the front lens and changes only through setLensFacing; onVideoTaken compares it
     * against LENS_FACING_FRONT to build the preview arguments.
     */
    private var lensFacingId: Int = CameraSelector.LENS_FACING_FRONT

    override fun configureToolbar(toolbar: MetamapToolbar) {
        toolbar.setTheme(MetamapToolbar.Theme.NONE)
        this.toolbar = toolbar
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collection lives in the view lifecycle scope, so it is cancelled when the view is
        // destroyed. IdleState and ReadyState share one layout, and TimeLimitState stops recording
        // the same way the stop button does.
        viewLifecycleOwner.lifecycleScope.launch {
            stateFlow.collect { state ->
                when (state) {
                    is CaptureState.IdleState -> showReadyState()
                    is CaptureState.ReadyState -> showReadyState()
                    is CaptureState.RecordingState -> startRecording()
                    is CaptureState.RecordedState -> onVideoTaken(state.event)
                    is CaptureState.NoCameraState -> showHardwareError()
                    is CaptureState.TimeLimitState -> stopRecordingAndResetTimer()
                }
            }
        }
        // First access to consentData happens here, and requireArguments throws if the fragment
        // was created without an arguments bundle.
        binding.consentText.text = consentData.text
        binding.titleText.text = resources.getString(
            MetamapStringResources.metamap_label_tap_start_recording,
            getString(MetamapStringResources.metamap_selfieVideoSteps_mobileStart_button)
        )
        binding.ivCancel.setDebouncedClickListener {
            navigation.navigateTo(ExitFragment.create())
        }

        // Registered after the views are set up; from then on the system back gesture does nothing
        // on this screen.
        registerBackHandler()
    }

    private fun registerBackHandler() {
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            BackPressCallback()
        )
    }

    /**
     * Reverses every visibility change made in startRecording and clears the progress view, so
     * re-entering ready after a stop or failure shows a clean screen.
     */
    private fun showReadyState() {
        binding.progressBinding.recordingControls.visibility = View.GONE
        binding.consentText.visibility = View.GONE
        binding.titleText.visibility = View.VISIBLE
        binding.overlay.visibility = View.VISIBLE
        binding.progressBinding.progressView.reset()
        binding.closeButton.also { button ->
            button.visibility = View.VISIBLE
            // The listener is replaced on each entry into the ready state. recordVideo runs only
            // when handleFullDiskSpaceOrElse finds the required space. The biometry event here
            // carries empty source data, while the completed recording reports the native camera
            // source.
            button.setDebouncedClickListener {
                Analytics.track(
                    ButtonClickEvent(
                        ClickPayload(),
                        screenName,
                        "startRecordingButton"
                    )
                )
                // required free disk space in bytes (250 MB)
                handleFullDiskSpaceOrElse(
                    spaceNecessary = 262144000L
                ) {
                    recordVideo("video_kyc")

                    Analytics.track(
                        BiometryAnalyticsEvent(
                            EmptySourceData(),
                            BiometryType.SELFIE_VIDEO.value
                        )
                    )
                }
            }
        }
    }

    /**
     * Runs when the base class reports RecordingState and flips the layout into recording mode
     * with a 45 second countdown.
     */
    private fun startRecording() {
        binding.progressBinding.recordingControls.visibility = View.VISIBLE
        binding.consentText.visibility = View.VISIBLE
        binding.titleText.visibility = View.GONE
        binding.overlay.visibility = View.GONE
        binding.closeButton.visibility = View.GONE
        binding.progressBinding.progressView.startTimer(VIDEO_MAX_DURATION_IN_SEC)

        binding.progressBinding.stopButton.also { button ->
            button.isEnabled = false
            button.setDebouncedClickListener {
                Analytics.track(
                    ButtonClickEvent(
                        ClickPayload(),
                        screenName,
                        "stopRecordingButton"
                    )
                )
                stopRecordingAndResetTimer()
            }
            viewLifecycleOwner.lifecycleScope.launch {
                delay(secondsToMillis(seconds = VIDEO_MIN_DURATION_IN_SEC))
                button.isEnabled = true
            }
        }
    }

    /**
     * Shared by the stop button and TimeLimitState, so the progress view is reset before the base
     * class stops the recorder in both cases.
     */
    private fun stopRecordingAndResetTimer() {
        binding.progressBinding.progressView.reset()
        stopRecording()
    }

    private fun onVideoTaken(event: VideoRecordEvent.Finalize) {
        when (event.error) {
            // Hitting the file size limit is treated like success, so the finalized file still
            // goes to preview.
            VideoRecordEvent.Finalize.ERROR_NONE,
            VideoRecordEvent.Finalize.ERROR_FILE_SIZE_LIMIT_REACHED -> {
                Analytics.track(
                    BiometryAnalyticsEvent(
                        SourceData(MediaSource.NATIVE_CAMERA.value),
                        BiometryType.SELFIE_VIDEO.value
                    )
                )
                // toFile accepts only file-scheme URIs and throws otherwise, so this depends on
                // the recorder writing to a file output.
                val path = event.outputResults.outputUri.toFile().absolutePath
                navigation.navigateTo(
                    VideoKYCPreviewFragment.newInstance(
                        path = path,
                        frontLens = getLensFacing() == CameraSelector.LENS_FACING_FRONT
                    )
                )
            }

            // An inactive source navigates nowhere, but resetToReady below still runs.
            VideoRecordEvent.Finalize.ERROR_SOURCE_INACTIVE -> Unit
            else -> {
                // Launching on Dispatchers.Main posts the navigation, so it runs after
                // resetToReady has already returned.
                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                    val heading =
                        getString(MetamapStringResources.metamap_hardware_error_heading)
                    val buttonText =
                        getString(MetamapStringResources.metamap_label_try_again)
                    navigation.navigateTo(
                        BaseErrorFragment.newInstance(
                            ErrorScreenInputData(
                                heading = heading,
                                description = "",
                                buttonText = buttonText
                            )
                        )
                    )
                }
            }
        }
        // Runs after every branch of the when, including the one that navigated to preview.
        resetToReady()
    }

    /**
     * Used when the base class reports no camera. It navigates directly rather than through a
     * coroutine and includes the hardware error description.
     */
    private fun showHardwareError() {
        val heading =
            getString(MetamapStringResources.metamap_hardware_error_heading)
        val description =
            getString(MetamapStringResources.metamap_hardware_error_desc)
        val buttonText =
            getString(MetamapStringResources.metamap_label_try_again)
        navigation.navigateTo(
            BaseErrorFragment.newInstance(
                ErrorScreenInputData(
                    heading = heading,
                    description = description,
                    buttonText = buttonText
                )
            )
        )
    }

    override fun getLensFacing(): Int = lensFacingId

    override fun setLensFacing(id: Int) {
        lensFacingId = id
    }

    override fun getPreviewView(): PreviewView = binding.previewView

    override fun getQualityPreference(): VideoQualityPreference =
        VideoQualityPreference.HIGH_TO_LOW

    override fun isAudioEnabled(): Boolean = true

    /**
     * 45 seconds becomes 45000 ms, matching the progress view countdown.
     */
    override fun getTimeLimit(): Long = TimeUnit.SECONDS.toMillis(VIDEO_MAX_DURATION_IN_SEC.toLong())

    override fun initPoweredByView(poweredBy: View, useDarkText: Boolean) {
        // Always the light text and logo, whatever the caller asks.
        super.initPoweredByView(poweredBy, false)
    }

    private val consentData: VideoKycFlowData by lazy {
        // Falls back to a freshly built VideoKycFlowData when the key is missing, so reading
        // consentData.text cannot hit null.
        requireArguments().getParcelable(KEY_ARG_VKYC_CAMERA_FRAGMENT) ?: VideoKycFlowData("")
    }

    /**
     * Enabled from construction with a handler that does nothing, so back presses are swallowed.
     * Because it is added with viewLifecycleOwner, it is removed when the view is destroyed.
     */
    class BackPressCallback : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() = Unit
    }

    /**
     * Every non-permanent denial, whichever permissions are listed, is routed to
     * onPermissionRationaleShown.
     */
    override fun onPermissionDenied(vararg permission: String) {
        onPermissionRationaleShown()
    }

    /**
     * A permanent denial leaves the camera screen for an info screen about that single permission.
     */
    override fun onPermissionPermanentlyDenied(permission: String) {
        navigation.navigateTo(
            PermissionDenialInfoFragment.create(permission)
        )
    }
}
