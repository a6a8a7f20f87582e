/*
 * Builds a CameraX ImageAnalysis whose analyzer launches a coroutine for each frame. That
 * coroutine drops the frame if detection is stopped, if it arrives within 300 ms of the last
 * finished analysis, or if it can't be converted. Otherwise it runs FaceDetector on the bitmap and
 * calls the callback on the DispatcherProvider's dispatcher only when the face state flips. stop()
 * halts analysis and drops the callback. reportNoFace() resumes analysis and reports false.
 */
package com.bravirex.sdk_components.featue_common.ui.camera.face_detection

import android.annotation.SuppressLint
import android.app.Application
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.core.content.ContextCompat
import caldebex.module.iovation.private_.ConversionResult
import caldebex.module.iovation.private_.DispatcherProvider
import caldebex.module.iovation.private_.FaceDetector
import caldebex.module.iovation.private_.ImageConverter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class CameraFaceDetector constructor(
    private val application: Application,
    private val dispatcher: DispatcherProvider
) {

    private val scope = CoroutineScope(Dispatchers.Default)
    /**
     * Starts at construction time, so frames in the first 300 ms after construction are skipped
     * too.
     */
    private var lastAnalysisTime = System.currentTimeMillis()
    private var faceDetector: FaceDetector? = null
    private var faceDetected = false

    /**
     * Starts as a no-op. Once stop() nulls it, changes go unreported until setFaceDetectionBody is
     * called again.
     */
    private var faceDetectionBody: ((Boolean) -> Unit)? = {}

    private var stopped = false

    companion object {
        private const val ANALYSIS_DELAY_WINDOW = 300L
    }

    @SuppressLint("UnsafeOptInUsageError")
    fun createImageAnalysis(): ImageAnalysis {
        // Resets state before the detector exists, so a new analysis always starts from "no face"
        // with a false report.
        reportNoFace()
        faceDetector = FaceDetector()

        return ImageAnalysis.Builder()
            .build().apply {
                setAnalyzer(
                    ContextCompat.getMainExecutor(application)
                ) { imageProxy -> analyzeFrame(imageProxy) }
            }
    }

    fun reportNoFace() {
        stopped = false
        faceDetected = false
        faceDetectionBody?.invoke(false)
    }

    fun stop() {
        stopped = true
        faceDetectionBody = null
    }

    fun setFaceDetectionBody(faceDetectionBody: (Boolean) -> Unit) {
        this.faceDetectionBody = faceDetectionBody
    }

    private fun analyzeFrame(imageProxy: ImageProxy) {
        scope.launch {

            if (stopped) {
                imageProxy.close()
                return@launch
            }
            // Skip frames arriving too soon after the previous analysis
            if (System.currentTimeMillis() - lastAnalysisTime < ANALYSIS_DELAY_WINDOW) {
                imageProxy.close()
                return@launch
            }

            val image = imageProxy.image
            if (image == null) {
                imageProxy.close()
                return@launch
            }

            val conversionResult =
                ImageConverter.convert(image, imageProxy.imageInfo.rotationDegrees)

            if (conversionResult !is ConversionResult.Success) {
                // A frame that can't be converted is skipped and reports nothing.
                imageProxy.close()
                return@launch
            }
            val bitmap = conversionResult.bitmap
            // A missing detector counts as no face.
            val isFaceDetected =
                faceDetector?.detect(bitmap)
                    ?: false

            // Only changes are reported: detections of true, true, false invoke the body twice,
            // with true and then false.
            if (faceDetected != isFaceDetected) {
                faceDetected = isFaceDetected
                withContext(dispatcher.get()) {
                    faceDetectionBody?.invoke(isFaceDetected)
                }
            }
            // Stamped after a full analysis, so skipped frames never move the 300 ms window.
            lastAnalysisTime = System.currentTimeMillis()
            // Every path closes the proxy, since CameraX needs it closed before delivering further
            // frames.
            imageProxy.close()
        }
    }
}
