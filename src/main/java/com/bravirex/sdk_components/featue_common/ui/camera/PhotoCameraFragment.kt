/*
 * Base fragment that shows a CameraX preview and saves photos to files, leaving results and
 * failures to subclasses. onViewCreated creates a single-thread executor, registers a display
 * listener and posts a permission check. Once the permission is granted, the process camera
 * provider resolves on the main thread and a lens is selected. Preview and ImageCapture are then
 * bound to the fragment lifecycle. takePhoto writes a JPEG whose callbacks run on that executor.
 * onDestroyView shuts the executor down, unregisters the listener and unbinds the camera.
 */
package com.bravirex.sdk_components.featue_common.ui.camera

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.hardware.display.DisplayManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Display
import android.view.View
import androidx.camera.core.AspectRatio
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.window.layout.WindowMetricsCalculator
import com.bravirex.sdk_components.core.utils.AppFileManager
import com.bravirex.sdk_components.featue_common.ui.common.BaseVerificationFragment
import androidx.activity.result.ActivityResultLauncher
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import com.google.common.util.concurrent.ListenableFuture
import caldebex.module.iovation.private_.PermissionRationaleListener
import androidx.activity.result.contract.ActivityResultContracts.RequestPermission
import caldebex.module.iovation.private_.isCameraGranted
import caldebex.module.iovation.private_.selectCameraId
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

internal abstract class PhotoCameraFragment(layoutId: Int) : BaseVerificationFragment(layoutId), PermissionRationaleListener {

    /**
     * Lazy because requireContext needs an attached fragment; it is first read in onViewCreated.
     */
    private val displayManager by lazy {
        requireContext().getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
    }

    /**
     * Keeps the capture target rotation in step with the device, so saved photos match the current
     * orientation even though the preview was bound with the initial rotation. Events for other
     * displays are ignored.
     */
    private val displayListener = object : DisplayManager.DisplayListener {
        override fun onDisplayAdded(displayId: Int) = Unit
        override fun onDisplayRemoved(displayId: Int) = Unit
        override fun onDisplayChanged(displayId: Int) = view?.let { view ->
            if (displayId == this@PhotoCameraFragment.displayId) {
                val rotation = view.display?.rotation
                Log.d(TAG, "Rotation changed: $rotation")
                if (rotation != null) {
                    imageCapture?.targetRotation = rotation
                }
            }
        } ?: Unit
    }
    /**
     * Stays INVALID_DISPLAY until the posted updateDisplayIdAndOpenCamera runs, so display events
     * before then never match.
     */
    private var displayId: Int = Display.INVALID_DISPLAY
    private var imageCapture: ImageCapture? = null
    private var camera: Camera? = null
    /**
     * Set when the provider future resolves and cleared in onDestroyView. Subclasses can read it
     * but not replace it.
     */
    protected var cameraProvider: ProcessCameraProvider? = null
        private set
    protected lateinit var cameraExecutor: ExecutorService
    /**
     * Passed to selectCameraId and requireLensFacing. It is replaced by the id that selectCameraId
     * returns and toggled by switchCamera.
     */
    protected abstract var lensFacing: Int

    protected abstract val isMirrored: Boolean

    protected abstract val previewView: PreviewView

    /**
     * Runs from previewView.post so the view is attached and its display is available.
     */
    private fun updateDisplayIdAndOpenCamera() {
        displayId = previewView.display.displayId
        checkPermissionAndOpenCamera()
    }

    /**
     * The listener runs on the main executor, so binding happens on the UI thread.
     */
    private fun startCamera() {
        val future = ProcessCameraProvider.getInstance(requireContext())
        future.addListener(
            { onCameraProviderReady(future) },
            ContextCompat.getMainExecutor(requireContext())
        )
    }

    private fun onCameraProviderReady(cameraProviderFuture: ListenableFuture<ProcessCameraProvider>) {
        // get() does not block here because the listener only fires once the future has completed.
        cameraProvider = cameraProviderFuture.get()

        val cameraId = cameraProvider?.selectCameraId(lensFacing)
        // A null or -1 id means no usable camera. The subclass is told, and any bound use cases
        // are released.
        if (cameraId == null || cameraId == -1) {
            onCameraInitFailed()
            cameraProvider?.unbindAll()

            return
        }

        lensFacing = cameraId
        bindCameraUseCases()
    }

    /**
     * Simulates a flash by covering the view with white for 50 ms.
     */
    private fun showCaptureFlash() {
        view?.foreground = ColorDrawable(Color.WHITE)
        view?.postDelayed({ hideCaptureFlash() }, 50)
    }

    private fun hideCaptureFlash() {
        view?.foreground = null
    }

    protected abstract fun onCameraInitFailed()

    protected open fun onCameraBound(cameraSelector: CameraSelector) {
        //no-op
    }

    /**
     * Picks whichever of 4:3 or 16:9 is closer. For 1080x2340 the ratio is 2.17, which is 0.39
     * from 16:9 and 0.83 from 4:3, so 16:9 is chosen. For 1536x2048 the ratio is exactly 4:3. Ties
     * go to 4:3.
     */
    private fun aspectRatio(width: Int, height: Int): Int {
        val previewRatio = max(width, height).toDouble() / min(width, height)
        return if (abs(previewRatio - 4.0 / 3.0) <= abs(previewRatio - 16.0 / 9.0)) {
            AspectRatio.RATIO_4_3
        } else {
            AspectRatio.RATIO_16_9
        }
    }

    /** Declare and bind preview and capture use cases */
    @SuppressLint("RestrictedApi")
    private fun bindCameraUseCases() {
        // Guards against the provider resolving after the fragment was detached or its view
        // destroyed.
        if (activity == null || view == null) return

        // The aspect ratio comes from the window bounds, not the preview view's size.
        val metrics = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(requireActivity()).bounds
        Log.d(TAG, "Screen metrics: ${metrics.width()} x ${metrics.height()}")

        val screenAspectRatio = aspectRatio(metrics.width(), metrics.height())
        Log.d(TAG, "Preview aspect ratio: $screenAspectRatio")

        val rotation = previewView.display.rotation

        val localCameraProvider = cameraProvider
            ?: throw IllegalStateException("Camera initialization failed.")

        val cameraSelector = CameraSelector.Builder().requireLensFacing(lensFacing).build()

        val preview = Preview.Builder()
            .setTargetAspectRatio(screenAspectRatio)
            .setTargetRotation(rotation)
            .build()

        imageCapture = ImageCapture.Builder()
            .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
            .setTargetAspectRatio(screenAspectRatio)
            .setTargetRotation(rotation)
            .build()

        // Removes the previous binding, for example the other lens after switchCamera, so the new
        // set replaces it.
        localCameraProvider.unbindAll()

        try {
            // Bound to the fragment's own lifecycle. onCameraBound is reached only if binding and
            // surface setup succeed.
            camera = localCameraProvider.bindToLifecycle(this, cameraSelector, preview, imageCapture)
            preview.setSurfaceProvider(previewView.surfaceProvider)
            onCameraBound(cameraSelector)
        } catch (exc: Exception) {
            onBindingError(exc)
            Log.e(TAG, "Use case binding failed", exc)
        }
    }

    protected abstract fun onBindingError(e: Exception)

    /**
     * Registered as a property initializer so it exists before the fragment is created, as
     * registerForActivityResult requires.
     */
    private val cameraPermissionLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        RequestPermission()
    ) { granted ->
        onPermissionResult(granted)
    }

    /**
     * After a denial, a true rationale flag means the user can still be asked again. False means
     * further requests will not show a dialog, which is reported as a permanent denial.
     */
    private fun onPermissionResult(granted: Boolean) {
        if (granted) {
            startCamera()
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.CAMERA)) {
                onPermissionDenied()
            } else {
                onPermissionPermanentlyDenied(Manifest.permission.CAMERA)
            }
        }
    }

    /**
     * Entry point for first start and for switchCamera. If permission is already held, it skips
     * the request and starts the camera directly.
     */
    override fun checkPermissionAndOpenCamera() {
        if (isCameraGranted(requireContext())) {
            startCamera()
        } else {
            cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
        }
    }

    protected abstract fun onImageSaved(file: File)

    protected open fun takePhoto() {
        // Does nothing until bindCameraUseCases has created imageCapture.
        imageCapture?.let {
            val photoFile = createPhotoFile()
            val metadata = ImageCapture.Metadata()
            // Mirrors the saved image horizontally when the subclass shows a mirrored preview.
            metadata.isReversedHorizontal = isMirrored
            val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile).setMetadata(metadata).build()
            // Both callbacks run on cameraExecutor, not the main thread, so subclass handlers
            // touching views must switch threads themselves.
            it.takePicture(outputOptions, cameraExecutor, object : ImageCapture.OnImageSavedCallback {
                override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                    this@PhotoCameraFragment.onImageSaved(photoFile)
                }

                override fun onError(exc: ImageCaptureException) {
                    onCaptureError(exc)
                }
            })

            // View.setForeground exists only from API 23. The flash starts 100 ms after the
            // capture request.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                view?.postDelayed({ showCaptureFlash() }, 100)
            }
        }
    }

    protected abstract fun onCaptureError(exc: ImageCaptureException)

    override fun onDestroyView() {
        super.onDestroyView()
        // shutdown does not cancel tasks already queued, so a pending save can still call back
        // after the view is gone.
        cameraExecutor.shutdown()
        displayManager.unregisterDisplayListener(displayListener)

        cameraProvider?.unbindAll()
        // Cleared so a later provider callback cannot reuse the released instance.
        cameraProvider = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cameraExecutor = Executors.newSingleThreadExecutor()
        // A null handler delivers display events on the calling thread's looper, here the main
        // thread.
        displayManager.registerDisplayListener(displayListener, null)

        previewView.post { updateDisplayIdAndOpenCamera() }
    }

    abstract fun onPermissionDenied(vararg permissions: String)

    abstract fun onPermissionPermanentlyDenied(permission: String)

    protected open fun createPhotoFile(): File {
        // Locale.US keeps the timestamp digits ASCII regardless of device locale. Milliseconds
        // distinguish photos taken in the same second.
        val fileName = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.US).format(System.currentTimeMillis()) + ".jpg"
        val dataDir = AppFileManager.getDataDir(requireContext())
        return File("$dataDir/$fileName")
    }

    protected fun switchCamera() {
        // toggles the lens facing between 0 and 1
        lensFacing = if (lensFacing == CameraSelector.LENS_FACING_FRONT) {
            CameraSelector.LENS_FACING_BACK
        } else {
            CameraSelector.LENS_FACING_FRONT
        }

        // Rebinding goes through selectCameraId and bindCameraUseCases, which unbinds the old lens
        // first.
        checkPermissionAndOpenCamera()
    }

    protected companion object {
        private val TAG = PhotoCameraFragment::class.java.simpleName
    }
}
