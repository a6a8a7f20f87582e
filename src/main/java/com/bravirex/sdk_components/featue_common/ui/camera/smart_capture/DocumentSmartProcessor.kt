/*
 * Connects a CameraX analysis stream to a smart-capture analyzer, drops frames that arrive within
 * 200 ms of the last analysed one, and passes each detection result, or null after an exception,
 * to a caller-supplied callback on the main thread. Callers drive capture: startTimer waits 700
 * ms, then runs the take-picture callback and sets pictureTaken, unless a cooldown is active. The
 * cooldown is set by callers and cleared 700 ms after scheduleCooldownReset.
 * createDocumentAnalysis resets pictureTaken, and release cancels the timer and drops both
 * callbacks.
 */
package com.bravirex.sdk_components.featue_common.ui.camera.smart_capture

import android.app.Application
import android.graphics.Bitmap
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.Size
import android.view.Surface
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.core.content.ContextCompat
import androidx.core.os.HandlerCompat
import caldebex.module.iovation.private_.DimenIds
import caldebex.module.iovation.private_.DocumentDetectionResult
import caldebex.module.iovation.private_.SmartCaptureProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DocumentSmartProcessor(
    private val application: Application,
    private val smartCaptureManager: SmartCaptureProvider,
) {

    private var timerRunning = false
    private var countDownTimer: CountDownTimer? = null
    var pictureTaken = false
        private set
    private var inCooldown = false
    private val scope = CoroutineScope(Dispatchers.Default)
    /**
     * Created once, on the first frame or the first processBitmap call, and then shared by both.
     */
    private val smartCaptureProvider by lazy { smartCaptureManager.createSmartCaptureProvider() }

    /**
     * Set at construction, so frames in the first 200 ms after construction are also dropped.
     */
    private var lastFrameTime = System.currentTimeMillis()

    private var documentDetectionBody: ((DocumentDetectionResult?) -> Unit)? = {}
    private var takePictureBody: (() -> Unit)? = {}

    fun isTimerRunning() = timerRunning

    fun setTimerRunning(value: Boolean) {
        timerRunning = value
    }

    fun setInCooldown(value: Boolean) {
        inCooldown = value
    }

    fun setDocumentDetectionBody(documentDetectionBody: (DocumentDetectionResult?) -> Unit) {
        this.documentDetectionBody = documentDetectionBody
    }

    fun setTakePictureBody(takePictureBody: () -> Unit) {
        this.takePictureBody = takePictureBody
    }

    /**
     * While inCooldown, this returns without capturing or setting pictureTaken; otherwise it stops
     * any pending countdown before invoking the callback.
     */
    private fun triggerCapture() {
        if (inCooldown) {
            return
        }
        cancelTimer()
        takePictureBody?.invoke()
        pictureTaken = true
    }

    fun cancelTimer() {
        if (timerRunning) {
            timerRunning = false
            countDownTimer?.cancel()
        }
    }

    fun createDocumentAnalysis(width: Int, height: Int): ImageAnalysis {
        pictureTaken = false

        // KEEP_ONLY_LATEST replaces frames that arrive while the analyzer is busy instead of
        // queuing them.
        val imageAnalysis = ImageAnalysis.Builder()
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            .setTargetResolution(Size(width, height)).setTargetRotation(Surface.ROTATION_0)
            .build()

        // The main executor runs the throttle check and the lastFrameTime update, while the
        // analysis itself runs on Dispatchers.Default.
        imageAnalysis.setAnalyzer(
            ContextCompat.getMainExecutor(application),
            { image -> analyzeFrame(image) }
        )

        return imageAnalysis
    }

    private fun analyzeFrame(image: ImageProxy) {
        // Frames arriving less than 200 ms after the last analysed one are dropped
        if (System.currentTimeMillis() - lastFrameTime < 200) {
            image.close()
            return
        }

        lastFrameTime = System.currentTimeMillis()
        scope.launch {
            try {
                // A null provider yields a null result, which the callback still receives.
                val result = smartCaptureProvider?.analyze(image)
                withContext(Dispatchers.Main) {
                    documentDetectionBody?.invoke(result)
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    documentDetectionBody?.invoke(null)
                }
            }
            // Runs after the callback on both the success and failure paths, and CameraX delivers
            // no further frame until the image is closed.
            image.close()
        }
    }

    fun processBitmap(sourceImage: Bitmap): Bitmap? {
        // The dimension resource is converted to pixels and truncated by toInt.
        val cropPadding = application.resources.getDimension(DimenIds._10sdp).toInt()
        return smartCaptureProvider?.transform(
            bmpOriginal = sourceImage,
            w = 1f,
            h = 1f,
            cropPadding = cropPadding
        )
    }

    fun startTimer() {
        timerRunning = true
        // Only onFinish has an effect, since the ticks every 100 ms do nothing.
        countDownTimer = object : CountDownTimer(700, 100) {
            override fun onTick(millisUntilFinished: Long) {}

            override fun onFinish() {
                timerRunning = false
                triggerCapture()
            }
        }.start()
    }

    fun release() {
        cancelTimer()
        // Every call site uses ?.invoke, so later frames and timer completions invoke nothing.
        documentDetectionBody = null
        takePictureBody = null
    }

    private fun clearCooldown() {
        inCooldown = false
    }

    fun scheduleCooldownReset() {
        // After 700 ms on the main looper, clearing the cooldown lets triggerCapture proceed
        // again.
        HandlerCompat.postDelayed(Handler(Looper.getMainLooper()), { clearCooldown() }, null, 700)
    }
}
