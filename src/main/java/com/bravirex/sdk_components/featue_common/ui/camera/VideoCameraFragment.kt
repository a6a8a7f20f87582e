/*
 * Drives a CameraX video capture screen for subclasses. It gets camera permission, and microphone
 * permission when audio is enabled, binds a preview and a recorder to the chosen lens, records
 * into an mp4 file and publishes each step as a CaptureState. Control runs from
 * checkPermissionAndOpenCamera, through the permission launcher when a permission is missing, into
 * bindCaptureUsecase, which must succeed before recordVideo can use videoCapture. Recorder events
 * reach performEventActions on the main executor, which keeps lastEvent for the start and stop
 * guards and turns a Finalize into a recorded state. onPause releases the camera and onResume
 * reopens it, while handleFullDiskSpaceOrElse runs an action only when there is enough free
 * storage.
 */
package com.bravirex.sdk_components.featue_common.ui.camera

import android.Manifest
import android.annotation.SuppressLint
import android.os.Build
import android.os.StatFs
import android.os.storage.StorageManager
import androidx.annotation.LayoutRes
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.Quality
import androidx.camera.video.QualitySelector
import androidx.camera.video.Recorder
import androidx.camera.video.Recording
import androidx.camera.video.VideoCapture
import androidx.camera.video.VideoRecordEvent
import androidx.camera.view.PreviewView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.bravirex.sdk_components.core.utils.AppFileManager
import com.bravirex.sdk_components.featue_common.ui.common.BaseVerificationFragment
import com.bravirex.sdk_components.featue_common.ui.error.BaseErrorFragment
import caldebex.module.iovation.private_.PermissionRationaleListener
import androidx.camera.core.CameraSelector
import androidx.core.util.Consumer
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import com.bravirex.metamap_sdk.R
import caldebex.module.iovation.private_.Factory
import androidx.camera.video.FileOutputOptions
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions
import caldebex.module.iovation.private_.SdkLogger
import kotlinx.coroutines.flow.StateFlow
import caldebex.module.iovation.private_.StringResources
import caldebex.module.iovation.private_.errorScreenData
import caldebex.module.iovation.private_.isMicrophoneGranted
import caldebex.module.iovation.private_.isCameraGranted
import caldebex.module.iovation.private_.previewTargetFor
import caldebex.module.iovation.private_.selectCameraId
import java.io.File
import java.io.IOException
import java.util.concurrent.Executor
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal abstract class VideoCameraFragment(
    @LayoutRes layoutResId: Int
) : BaseVerificationFragment(layoutResId), PermissionRationaleListener {

    /**
     * Decides which end of the SD to UHD list is tried first when a recording quality is chosen,
     * and which CameraX fallback, LOWEST or HIGHEST, is used when none of the four is supported.
     */
    enum class VideoQualityPreference {
        LOW_TO_HIGH,
        HIGH_TO_LOW
    }

    /**
     * States published to subclasses through stateFlow; only RecordedState carries data, the
     * Finalize event of the recording that ended.
     */
    sealed class CaptureState {
        object NoCameraState : CaptureState()
        object ReadyState : CaptureState()
        object IdleState : CaptureState()
        object RecordingState : CaptureState()
        object TimeLimitState : CaptureState()
        data class RecordedState(val event: VideoRecordEvent.Finalize) : CaptureState()
    }

    protected abstract fun getPreviewView(): PreviewView
    protected abstract fun getLensFacing(): Int
    protected abstract fun setLensFacing(lensFacing: Int)
    abstract fun onPermissionDenied(vararg permission: String)
    abstract fun onPermissionPermanentlyDenied(permission: String)
    protected abstract fun isAudioEnabled(): Boolean
    /**
     * Passed straight to delay, so it is a duration in milliseconds after which TimeLimitState is
     * published.
     */
    protected abstract fun getTimeLimit(): Long

    /**
     * Assigned only when bindCaptureUsecase reaches its second binding; reading it earlier throws
     * UninitializedPropertyAccessException, so startRecording needs a bind that got that far.
     */
    private lateinit var videoCapture: VideoCapture<Recorder>
    private var recording: Recording? = null
    /**
     * Latest recorder event that is not a Status event; it is null before the first recording and
     * a Finalize once a recording has ended, which is what recordVideo and stopRecording test.
     */
    private var lastEvent: VideoRecordEvent? = null
    private var pendingDeferred: Deferred<Unit>? = null
    private var timerJob: Job? = null
    // A failed bind is tried again once, not endlessly; a bind that succeeds allows a retry again.
    private var bindRetried = false
    var cameraProvider: ProcessCameraProvider? = null

    /**
     * Resolved on first use, so the fragment must be attached by then; recorder events are
     * delivered on this executor, which keeps state updates on the main thread.
     */
    private val mainExecutor: Executor by lazy { ContextCompat.getMainExecutor(requireContext()) }

    private val mutableState = MutableStateFlow<CaptureState>(CaptureState.IdleState)
    /**
     * Read-only view of mutableState for subclasses; a StateFlow holds only its latest value, so
     * quick successive assignments can be conflated for a slow collector.
     */
    protected val stateFlow: StateFlow<CaptureState> = mutableState

    protected open fun getQualityPreference(): VideoQualityPreference {
        return VideoQualityPreference.LOW_TO_HIGH
    }

    private val qualities = listOf(Quality.SD, Quality.HD, Quality.FHD, Quality.UHD)

    /**
     * Recomputed on each read so that an overridden getQualityPreference takes effect; LOW_TO_HIGH
     * gives SD, HD, FHD, UHD and HIGH_TO_LOW gives the reverse.
     */
    private val qualityOrder: List<Quality>
        get() {
            return if (getQualityPreference() == VideoQualityPreference.LOW_TO_HIGH) {
                qualities
            } else {
                qualities.reversed()
            }
        }

    /**
     * Registered in a property initializer, during construction, because activity result callers
     * must be registered before the fragment is created.
     */
    private val permissionLauncher =
        registerForActivityResult(RequestMultiplePermissions()) { permissions ->
            onPermissionsResult(permissions)
        }

    private fun onPermissionsResult(permissionsResults: Map<String, Boolean>) {
        val missingPermissions = permissionsResults.filterNot { it.value }.keys.toList()

        if (missingPermissions.isEmpty()) {
            // && binds tighter than ||, so this reads (camera granted and audio off) or microphone
            // granted; with audio on and the microphone granted, bindCaptureUsecase runs without a
            // camera check here.
            if (isCameraGranted(requireContext()) && !isAudioEnabled() || isMicrophoneGranted(
                    requireContext()
                )
            ) bindCaptureUsecase()
        } else {
            // The first missing permission that shows no rationale is reported as permanently
            // denied and ends the handling, so onPermissionDenied is skipped; for example, CAMERA
            // with a rationale and RECORD_AUDIO without one gives only
            // onPermissionPermanentlyDenied(RECORD_AUDIO).
            for (permission in missingPermissions) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permission)) {
                    onPermissionPermanentlyDenied(permission)
                    return
                }
            }

            // Reached only when every missing permission may still show a rationale, and all of
            // them are passed together.
            onPermissionDenied(*missingPermissions.toTypedArray())
        }
    }

    /**
     * Fallback used when the bound camera supports none of the four listed qualities.
     */
    private fun pickDefaultQuality(): Quality {
        return if (getQualityPreference() == VideoQualityPreference.LOW_TO_HIGH) {
            Quality.LOWEST
        } else Quality.HIGHEST
    }

    private val eventListener = Consumer<VideoRecordEvent> { performEventActions(it) }

    /**
     * Starts only when nothing has been recorded yet or the last recording has finalized; between
     * stopRecording and its Finalize event, lastEvent is still a non-Finalize event, so a call
     * then is ignored.
     */
    fun recordVideo(fileName: String) {
        if (lastEvent == null || lastEvent is VideoRecordEvent.Finalize) {
            startRecording(fileName)
        }
    }

    /**
     * Stops only an active recording; the later Finalize event, not this call, moves lastEvent to
     * Finalize and stops the timer.
     */
    protected fun stopRecording() {
        if (recording != null && lastEvent != null && lastEvent !is VideoRecordEvent.Finalize) {
            recording?.stop()
            recording = null
        }
    }

    /**
     * Switches between the front and back lens, then reopens the camera so that bindCaptureUsecase
     * unbinds and rebinds with the new lens.
     */
    protected fun toggleCamera() {
        setLensFacing(if (getLensFacing() == CameraSelector.LENS_FACING_FRONT) CameraSelector.LENS_FACING_BACK else CameraSelector.LENS_FACING_FRONT)
        mutableState.value = CaptureState.IdleState
        checkPermissionAndOpenCamera()
    }

    @SuppressLint("MissingPermission")
    private fun startRecording(fileName: String) {
        val context = requireContext()
        // For fileName "take1" the output is take1.mp4 inside the directory from
        // AppFileManager.getDataDir.
        val path = "${AppFileManager.getDataDir(context)}/$fileName.mp4"

        val outputOptions: FileOutputOptions = FileOutputOptions.Builder(File(path)).build()

        // Any earlier recording is stopped before it is replaced.
        recording?.stop()

        // Audio is added only when isAudioEnabled is true; events from the new recording go to
        // eventListener on the main executor.
        recording = videoCapture.output
            .prepareRecording(requireActivity(), outputOptions)
            .apply { if (isAudioEnabled()) withAudioEnabled() }
            .start(mainExecutor, eventListener)
        // The timer only publishes TimeLimitState and does not stop the recording itself.
        setUpTimer()
        mutableState.value = CaptureState.RecordingState
        SdkLogger.logInfo("Recording started")
    }

    /**
     * Releases every bound use case when the fragment pauses; the next bind fetches the provider
     * again.
     */
    override fun onPause() {
        super.onPause()
        cameraProvider?.unbindAll()
        cameraProvider = null
    }

    override fun onResume() {
        super.onResume()
        // Runs in the view lifecycle scope, so it is cancelled with the view; a pending deferred,
        // when one is set, is awaited and cleared before the camera is reopened.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            pendingDeferred?.run {
                await()
                pendingDeferred = null
            }
            mutableState.value = CaptureState.IdleState
            checkPermissionAndOpenCamera()
        }
    }

    /**
     * Asks only for what is missing, CAMERA when it is not granted and RECORD_AUDIO only when
     * audio is enabled; with nothing missing it binds at once, otherwise the launcher result
     * continues in onPermissionsResult.
     */
    override fun checkPermissionAndOpenCamera() {
        val context = requireContext()
        val requestedPermissions = buildList<String> {
            if (!isCameraGranted(context)) add(Manifest.permission.CAMERA)
            if (isAudioEnabled() && !isMicrophoneGranted(context)) add(Manifest.permission.RECORD_AUDIO)
        }

        if (requestedPermissions.isEmpty()) {
            bindCaptureUsecase()
        } else {
            permissionLauncher.launch(requestedPermissions.toTypedArray())
        }
    }

    /**
     * delay suspends in the view lifecycle scope, so destroying the view also cancels the timer.
     */
    private fun setUpTimer() {
        timerJob = viewLifecycleOwner.lifecycleScope.launch {
            delay(getTimeLimit())
            mutableState.value = CaptureState.TimeLimitState
        }
    }

    private fun stopTimer() {
        timerJob?.cancel()
        timerJob = null
    }

    private fun performEventActions(event: VideoRecordEvent) {
        // VideoRecordEvent.Status events never overwrite lastEvent, so the start and stop guards see
        // only the other event types.
        if (event !is VideoRecordEvent.Status) {
            lastEvent = event
        }
        when (event) {
            is VideoRecordEvent.Finalize -> {
                // A Finalize with ERROR_NO_VALID_DATA publishes no Recorded state, but the timer is stopped
                // for every Finalize.
                if (event.error != VideoRecordEvent.Finalize.ERROR_NO_VALID_DATA) {
                    mutableState.value = CaptureState.RecordedState(event)
                }
                stopTimer()
            }
        }
    }

    /**
     * Runs action only when spaceNecessary bytes can be had on the cache directory's volume, and
     * otherwise opens the out-of-space error screen with a retry button; the storage check itself
     * runs on Dispatchers.Default.
     */
    protected fun handleFullDiskSpaceOrElse(
        // 150 MB
        spaceNecessary: Long = 150 * 1024 * 1024,
        action: Factory<Unit>
    ) {
        viewLifecycleOwner.lifecycleScope.launch {
            val isSpaceAvailable = withContext(Dispatchers.Default) {
                val context = requireContext()

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    return@withContext context.run {
                        val storageManager =
                            ContextCompat.getSystemService(
                                applicationContext,
                                StorageManager::class.java
                            )!!
                        val uuid = storageManager.getUuidForPath(cacheDir)
                        // With the default 157,286,400 bytes (150 × 1024 × 1024), enough
                        // allocatable space returns true at once; otherwise allocateBytes tries to
                        // make room, and an IOException counts as not enough space.
                        if (storageManager.getAllocatableBytes(uuid) >= spaceNecessary) {
                            return@run true
                        } else {
                            try {
                                storageManager.allocateBytes(
                                    uuid,
                                    spaceNecessary
                                )
                                return@run true
                            } catch (e: IOException) {
                                return@run false
                            }
                        }

                    }
                } else {
                    // Before API 26 only the bytes now free on the cache directory's file system
                    // are compared.
                    return@withContext StatFs(context.cacheDir.path).availableBytes >= spaceNecessary
                }

            }
            if (isSpaceAvailable) action.invoke()
            else navigation.navigateTo(
                destinationFragment = BaseErrorFragment.newInstance(
                    fragmentArgument = errorScreenData(
                        icon = R.drawable.metamap_ic_disk_space,
                        errorTitle = getString(StringResources.metamap_label_out_of_space_error_title),
                        errorMessage = getString(StringResources.metamap_label_out_of_space_error_description),
                        buttonText = getString(StringResources.metamap_label_retry)
                    )
                )
            )
        }

    }

    /**
     * Binds in two passes: a first bind with no use cases only reads the camera's supported
     * qualities, then the preview and recorder built for the chosen quality are bound.
     */
    private fun bindCaptureUsecase() {
        viewLifecycleOwner.lifecycleScope.launch {

            // getInstance returns a future whose get blocks, so the wait happens on
            // Dispatchers.IO.
            cameraProvider = withContext(Dispatchers.IO) {
                ProcessCameraProvider.getInstance(requireContext()).get()
            }
            val cameraId = cameraProvider?.selectCameraId(getLensFacing())

            // A null or -1 result means no camera matched; otherwise the value is used as the lens
            // facing for the selector.
            if (cameraId != null && cameraId != -1) {
                val cameraSelector = CameraSelector.Builder().requireLensFacing(cameraId).build()

                var defaultCameraQuality = pickDefaultQuality()

                try {
                    cameraProvider?.unbindAll()

                    val camera = cameraProvider?.bindToLifecycle(
                        requireActivity(), cameraSelector
                    ) ?: throw IllegalStateException("Camera provider must not be null")

                    val availableQualities = QualitySelector.getSupportedQualities(camera.cameraInfo)

                    // Picks the first quality in qualityOrder that the camera supports; a camera
                    // with HD and FHD gets HD under LOW_TO_HIGH and FHD under HIGH_TO_LOW.
                    val validQuality = qualityOrder.firstOrNull {
                        availableQualities.contains(it)
                    }

                    if (validQuality != null) defaultCameraQuality = validQuality

                } catch (ex: Exception) {
                    SdkLogger.logError("Use case binding failed: ${ex.message}")
                    mutableState.value = CaptureState.IdleState
                    if (!bindRetried) {
                        bindRetried = true
                        checkPermissionAndOpenCamera()
                    }
                    return@launch
                }

                val qualitySelector = QualitySelector.from(defaultCameraQuality)

                // The preview's target aspect ratio comes from the same quality the recorder uses.
                val preview = Preview.Builder()
                    .setTargetAspectRatio(previewTargetFor(defaultCameraQuality))
                    .build()


                preview.setSurfaceProvider(getPreviewView().surfaceProvider)

                val recorder = Recorder.Builder().setQualitySelector(qualitySelector).build()

                videoCapture = VideoCapture.withOutput(recorder)
                try {
                    // The first-pass binding to the activity is released before the real bind,
                    // which uses the parent fragment as its lifecycle owner; a fragment with no
                    // parent throws and is handled like any other failed bind.
                    cameraProvider?.unbindAll()

                    cameraProvider?.bindToLifecycle(
                        requireParentFragment(), cameraSelector, videoCapture, preview
                    ) ?: throw IllegalStateException("Camera provider must not be null")
                    mutableState.value = CaptureState.ReadyState
                    bindRetried = false
                } catch (ex: Exception) {
                    SdkLogger.logError("Use case binding failed: ${ex.message}")
                    mutableState.value = CaptureState.IdleState
                    if (!bindRetried) {
                        bindRetried = true
                        checkPermissionAndOpenCamera()
                    }
                }
            } else {
                // NoCameraState is replaced by IdleState at once, so collectors of the conflating
                // StateFlow may see only IdleState.
                mutableState.value = CaptureState.NoCameraState
                cameraProvider?.unbindAll()
                mutableState.value = CaptureState.IdleState
            }
        }
    }

    /**
     * Sets ReadyState without touching the camera binding or any recording.
     */
    protected fun resetToReady() {
        mutableState.value = CaptureState.ReadyState
    }
}
