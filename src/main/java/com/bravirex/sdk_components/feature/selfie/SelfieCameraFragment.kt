/*
 * Runs a selfie capture screen: it shows the camera preview, lets a face detector show or hide the
 * capture button, and turns each captured photo into an oval-cropped file for the selfie preview
 * screen. Photos come from two routes, the in-app capture callback onImageSaved and the system
 * camera result launcher. Both routes load a bitmap, crop it and call openPreview, or open a
 * generic media error screen when loading fails. The capture button is disabled on click and
 * re-enabled on the capture-error path and the onImageSaved success path. The injected face
 * detector is attached as an analysis use case in onCameraBound and stopped in onDestroyView.
 */
package com.bravirex.sdk_components.feature.selfie

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.ImageCaptureException
import androidx.camera.view.PreviewView
import androidx.lifecycle.lifecycleScope
import by.kirich1409.viewbindingdelegate.viewBinding
import com.bravirex.sdk_components.common.models.clean.MediaSource
import com.bravirex.sdk_components.common.models.clean.MediaVerificationError
import com.bravirex.sdk_components.common.models.clean.verification.BiometryType
import com.bravirex.sdk_components.core.utils.handleCameraError
import com.bravirex.sdk_components.featue_common.ui.camera.PhotoCameraFragment
import com.bravirex.sdk_components.featue_common.ui.camera.face_detection.CameraFaceDetector
import com.bravirex.sdk_components.featue_common.ui.error.BaseErrorFragment
import com.bravirex.sdk_components.featue_common.ui.permission_denial.PermissionDenialInfoFragment
import com.bravirex.sdk_components.widget.toolbar.MetamapToolbar
import caldebex.module.iovation.private_.Analytics
import androidx.camera.core.CameraSelector
import caldebex.module.iovation.private_.ClickAction
import caldebex.module.iovation.private_.Destination
import caldebex.module.iovation.private_.ErrorScreens
import caldebex.module.iovation.private_.BitmapResult as ImageResult
import caldebex.module.iovation.private_.MediaCapturedEvent
import caldebex.module.iovation.private_.MediaErrors
import caldebex.module.iovation.private_.MediaSourceProperty
import caldebex.module.iovation.private_.MediaStorage
import caldebex.module.iovation.private_.MetamapFragmentTakeSelfieBinding
import caldebex.module.iovation.private_.PermissionRationaleListener
import caldebex.module.iovation.private_.TakePhotoLauncherOwner
import caldebex.module.iovation.private_.R
import caldebex.module.iovation.private_.UserActionEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import java.io.File

internal class SelfieCameraFragment : PhotoCameraFragment(R.layout.metamap_fragment_take_selfie),
    PermissionRationaleListener, TakePhotoLauncherOwner {

    private val bindingDelegate = viewBinding<SelfieCameraFragment, MetamapFragmentTakeSelfieBinding>(MetamapFragmentTakeSelfieBinding::bind)
    private val binding by bindingDelegate

    /**
     * Only the system camera callback reads this; a successful result that arrives while it is
     * null is dropped without any error screen.
     */
    override var latestTmpUri: Uri? = null

    /**
     * Starting at the front lens makes isMirrored true before any lens change.
     */
    override var lensFacing: Int = CameraSelector.LENS_FACING_FRONT

    override val screenName: String = "selfieCamera"

    private val faceDetector: CameraFaceDetector by inject()

    /**
     * Registered as a property initializer, so registration happens during construction, before
     * the fragment starts, as the Activity Result API requires. A failed result, a null
     * latestTmpUri or a detached fragment all end with nothing happening.
     */
    override val takePhotoResultLauncher: ActivityResultLauncher<Uri> =
        registerForActivityResult(ActivityResultContracts.TakePicture()) { isSuccess ->
            if (isSuccess && latestTmpUri != null) {
                context?.let { ctx ->
                    val resultUri =
                        MediaStorage.createScaledResultUri(ctx, "temp")
                    // Only an ImageResult.Success carries a bitmap; any other result opens the
                    // error screen built from MediaVerificationError.OTHER.
                    val result = MediaStorage.createMediaUri(resultUri)
                    if (result is ImageResult.Success) {
                        val croppedFileUri = MediaStorage.createCroppedFileUri(ctx)
                        // The bitmap is cropped into croppedFileUri, and that cropped path, not
                        // the source image, is what the preview receives.
                        MediaStorage.cropImageToOval(result.bitmap, resultUri, croppedFileUri)
                        openPreview(croppedFileUri, MediaSource.NATIVE_CAMERA)
                    } else {
                        navigation.navigateTo(
                            BaseErrorFragment.newInstance(
                                MediaErrors.toErrorScreen(MediaVerificationError.OTHER, requireContext())
                            )
                        )
                    }
                }
            }
        }

    companion object {
        fun newInstance(): Destination {
            // The empty Bundle means this screen takes no arguments.
            return Destination(R.id.toSelfieCamera, Bundle())
        }
    }

    /**
     * Both success paths go through here, so one capture event tagged with BiometryType.SELFIE and
     * the media source is tracked before each preview opens.
     */
    private fun openPreview(uri: String, mediaSource: MediaSource) {
        Analytics.track(MediaCapturedEvent(MediaSourceProperty(mediaSource.value), BiometryType.SELFIE.value))
        navigation.navigateTo(SelfiePreviewFragment.create(uri))
    }

    /**
     * Stopping the detector before the view goes away matters because its callback writes to
     * binding.ivActionCapture.
     */
    override fun onDestroyView() {
        faceDetector.stop()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.ivActionCapture.setOnClickListener(::onCaptureClick)
        binding.btnRetry.setOnClickListener(::onRetryClick)
    }

    /**
     * Only the front lens is mirrored. The field also starts at the front lens, so the fragment
     * treats the camera as front until setLensFacing is called.
     */
    override val isMirrored: Boolean get() = lensFacing == CameraSelector.LENS_FACING_FRONT

    override val previewView: PreviewView get() = binding.pvPreviewView

    override fun onCameraBound(cameraSelector: CameraSelector) {
        val useCase = faceDetector.createImageAnalysis()
        cameraProvider?.bindToLifecycle(this, cameraSelector, useCase)
        // A true result shows the capture button and a false one hides it with INVISIBLE, which
        // keeps its layout space so the screen does not shift.
        faceDetector.setFaceDetectionBody {
            binding.ivActionCapture.visibility = if (it) View.VISIBLE else View.INVISIBLE
        }
    }

    override fun onCaptureError(exc: ImageCaptureException) {
        view?.apply {
            // launchWhenStarted waits until the view lifecycle is at least started, so a failure
            // reported while the screen is in the background re-enables the button once it
            // returns.
            viewLifecycleOwner.lifecycleScope.launchWhenStarted {
                binding.ivActionCapture.isEnabled = true
            }
            handleCameraError(this@SelfieCameraFragment)
        }
    }

    override fun onImageSaved(file: File) {
        view?.apply {
            // Decoding and cropping run on Dispatchers.Default, off the main thread; the button
            // and navigation changes switch back to Main. The scope is the view lifecycle's, so
            // this work is cancelled if the view is destroyed.
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
                this@SelfieCameraFragment.context?.let {
                    val originalPath = file.absolutePath
                    val result = MediaStorage.createMediaUri(originalPath)
                    if (result is ImageResult.Success) {
                        val croppedFileUri = MediaStorage.createCroppedFileUri(it)
                        MediaStorage.cropImageToOval(
                            result.bitmap,
                            originalPath,
                            croppedFileUri
                        )
                        withContext(Dispatchers.Main) {
                            // On the failure branch below the button is not re-enabled; the error
                            // screen opens instead.
                            binding.ivActionCapture.isEnabled = true
                            openPreview(croppedFileUri, MediaSource.NATIVE_CAMERA)
                        }
                    } else {
                        withContext(Dispatchers.Main) {
                            navigation.navigateTo(
                                BaseErrorFragment.newInstance(
                                    MediaErrors.toErrorScreen(MediaVerificationError.OTHER, requireContext())
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    private fun onCaptureClick(view: View) {
        // Disabling the button first blocks repeated taps while a capture is in flight.
        view.isEnabled = false
        Analytics.track(UserActionEvent(ClickAction(), screenName, "capturePhotoButton"))
        // With no attached activity, takePhoto is skipped and the button stays disabled.
        activity?.let {
            takePhoto()
        }
    }

    private fun onRetryClick(view: View) {
        switchCamera()
    }

    override fun onCameraInitFailed() {
        // This hardware error screen is built from string resources with a retry label, unlike the
        // media error screens, which come from MediaErrors.
        navigation.navigateTo(
            BaseErrorFragment.newInstance(
                ErrorScreens.create(
                    title = getString(R.string.metamap_hardware_error_heading),
                    description = getString(R.string.metamap_hardware_error_desc),
                    actionText = getString(R.string.metamap_label_retry)
                )
            )
        )
    }

    override fun onBindingError(exc: Exception) {
        // Binding failures share the same handler as capture failures in onCaptureError.
        handleCameraError(this)
    }

    override fun initPoweredByView(poweredBy: View, useDarkText: Boolean) {
        // The incoming useDarkText is ignored, and false is always passed.
        super.initPoweredByView(poweredBy, false)
    }

    override fun onPermissionDenied(vararg permission: String) {
        // A plain denial goes down the same path as a shown rationale; only a permanent denial
        // leads to the info screen in onPermissionPermanentlyDenied.
        onPermissionRationaleShown()
    }

    override fun onPermissionPermanentlyDenied(permission: String) {
        // The denied permission name is passed on so the info screen can refer to it.
        navigation.navigateTo(PermissionDenialInfoFragment.create(permission))
    }

    override fun configureToolbar(toolbar: MetamapToolbar) {
        // The NONE theme is applied whenever the base class hands over the toolbar.
        toolbar.setTheme(MetamapToolbar.Theme.NONE)
    }

}
