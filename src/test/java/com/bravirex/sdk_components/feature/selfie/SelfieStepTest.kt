/*
 * Drives the stub server's selfie flow through Robolectric on ScreenTestHost's host activity, plus
 * one direct check of CameraFaceDetector's frame handling. setUp registers one front camera, joins
 * the flow into the shared holder and opens the first screen. The helpers then poll the main
 * looper with await, play the system camera app in answerCamera, and read the stub server's record
 * of the verification. The rejection test queues its verdicts on the server before the first
 * upload, and the uploads use them up in order.
 */
package com.bravirex.sdk_components.feature.selfie

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.Paint
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.media.Image
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.util.Size
import android.widget.TextView
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.fragment.app.Fragment
import caldebex.module.iovation.private_.DispatcherProvider
import caldebex.module.iovation.private_.SdkKoinContext
import com.bravirex.metamap_sdk.R
import com.bravirex.sdk_components.ScreenTestHost
import com.bravirex.sdk_components.common.managers.socket.SocketManager
import com.bravirex.sdk_components.core.utils.AppFileManager
import com.bravirex.sdk_components.featue_common.ui.camera.face_detection.CameraFaceDetector
import com.bravirex.sdk_components.featue_common.ui.common.VerificationSuccessFragment
import com.bravirex.sdk_components.featue_common.ui.error.BaseErrorFragment
import com.bravirex.sdk_components.joinStubFlow
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.StreamConfigurationMapBuilder
import java.io.File
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

/**
 * The selfie step of the stub server's selfie flow, screen by screen. The device's front camera
 * can't serve a preview, so the camera screen falls back to the system camera app, which the test
 * answers with its picture; the server takes it or rejects it with the verdicts the test queued.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SelfieStepTest : ScreenTestHost() {

    /**
     * A getter, so each use reads whatever container SdkKoinContext holds at that moment.
     */
    private val koin get() = SdkKoinContext.koin

    @Before
    fun setUp() {
        // Granted before any screen opens, so the camera screen already holds the permission when
        // it checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // Shadow characteristics for one camera: front-facing, LIMITED hardware level, sensor
        // turned 270°, only the backward-compatible capability, and a single 4×4 YUV_420_888
        // output size.
        val front = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(front).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT)
        shadowOf(front).set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED)
        shadowOf(front).set(CameraCharacteristics.SENSOR_ORIENTATION, 270)
        shadowOf(front).set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, intArrayOf(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE))
        shadowOf(front).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
            StreamConfigurationMapBuilder.newBuilder().addOutputSize(ImageFormat.YUV_420_888, Size(4, 4)).build())
        // Registered under id "1" on the host's CameraManager, as the only camera the shadow
        // device reports.
        shadowOf(host.getSystemService(CameraManager::class.java)).addCamera("1", front)
        // joinStubFlow creates the verification on the stub server and returns its flow and
        // inputs; both go into the holder before onDataPrefetched moves navigation on.
        joinStubFlow("selfie").let { joined ->
            holder.setFlowData(joined.verification)
            holder.setInputs(joined.inputs)
        }
        // onDataPrefetched runs before connectionDataDestination is asked for; the !! fails setUp
        // if navigation offers no destination.
        navigation.onDataPrefetched()
        open(navigation.connectionDataDestination()!!)
    }

    /**
     * Disconnects the socket joined in setUp, so no connection outlives the test.
     */
    @After
    fun tearDown() = koin.get<SocketManager>().disconnect()

    /** Runs the main looper until [done] holds of the screen on show. */
    private fun await(done: (Fragment) -> Boolean): Fragment {
        // Up to 600 rounds, each idling the main looper and then sleeping 50 ms of real time for
        // background work, so roughly 30 s before it gives up.
        repeat(600) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done(top())) return top()
            Thread.sleep(50)
        }
        // The failure names the screen on show, which tells where the flow stopped.
        throw AssertionError("Not shown; on show: ${top()}")
    }

    /** The system camera app that the camera screen opens: it writes the test's picture to its output. */
    private fun answerCamera(): String {
        // The camera screen alone is not enough: the test answers the system camera's launch, so
        // it also waits for a started activity-for-result.
        await { it is SelfieCameraFragment && shadowOf(host).peekNextStartedActivityForResult() != null }
        // Takes the launch off Robolectric's queue, so a later answerCamera waits for the next
        // one.
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.action)
        // The camera screen names the picture's destination through EXTRA_OUTPUT, and the test
        // writes the file there rather than returning image data.
        val output = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)!!
        // A 480×640 picture, a light oval on a blue ground, saved below as JPEG at quality 90.
        val picture = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888)
        Canvas(picture).apply {
            drawColor(Color.rgb(70, 110, 160))
            drawOval(120f, 140f, 360f, 460f, Paint().apply { color = Color.rgb(230, 190, 160) })
        }
        // The file goes in AppFileManager's data directory under the Uri's last path segment, so
        // this needs the output Uri to name a file directly inside that directory.
        File(AppFileManager.getDataDir(host), output.lastPathSegment!!).outputStream().use { picture.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // RESULT_OK with no data intent, the way the system camera answers after writing to
        // EXTRA_OUTPUT; the screen then moves on to the preview, and that preview's path is
        // returned.
        shadowOf(host).receiveResult(started.intent, Activity.RESULT_OK, null)
        return previewPath()
    }

    /**
     * The preview's ARG_PATH is the local file the upload sends; the test compares it across
     * retries and checks it is deleted.
     */
    private fun previewPath(): String = await { it is SelfiePreviewFragment }.requireArguments().getString(SelfiePreviewFragment.ARG_PATH)!!

    /**
     * Fetched fresh on each call; the test reads the record's "inputs" and "uploads" arrays.
     */
    private fun server(): JSONObject = runBlocking {
        JSONObject(koin.get<HttpClient>().get("stub/verifications/${holder.verificationId}").bodyAsText())
    }

    /**
     * Rejections are told apart by this heading, since each one shows a different string resource
     * there.
     */
    private fun errorHeading() = await { it is BaseErrorFragment }.requireView().findViewById<TextView>(R.id.tvHeading).text.toString()

    @Test
    fun theFaceDetectorClosesEveryFrameAndReportsNoFaceForOneItCannotRead() {
        // Built outside any screen; createImageAnalysis is called before any frame is fed, the
        // order a camera use would have.
        val detector = CameraFaceDetector(host.application, DispatcherProvider())
        // Copy-on-write, because reports may arrive on a thread other than the test's.
        val reports = CopyOnWriteArrayList<Boolean>()
        detector.setFaceDetectionBody { reports += it }
        detector.createImageAnalysis()
        // What the analysis' analyzer calls with each camera frame.
        val analyze = CameraFaceDetector::class.java.getDeclaredMethod("analyzeFrame", ImageProxy::class.java).apply { isAccessible = true }
        val closed = AtomicInteger()
        // Builds a dynamic proxy that answers every method by its name alone and ignores the
        // arguments; the frame's image info answers 0 to everything, and close counts its calls.
        fun <T> fake(type: Class<T>, answer: (String) -> Any?): T =
            type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ -> answer(method.name) })
        fun frame(image: Image?) = fake(ImageProxy::class.java) {
            when (it) {
                "getImage" -> image
                "getImageInfo" -> fake(ImageInfo::class.java) { 0 }
                "close" -> closed.incrementAndGet().let { null }
                else -> null
            }
        }
        // A frame without planes, which can't be converted.
        val unreadable = object : Image() {
            override fun getFormat() = ImageFormat.YUV_420_888
            override fun getWidth() = 4
            override fun getHeight() = 4
            override fun getTimestamp() = 0L
            override fun getTransform() = 0
            override fun getScalingMode() = 0
            override fun getPlanes() = emptyArray<Plane>()
            override fun close() {}
        }
        // Past the first 300 ms, which skip their frames.
        Thread.sleep(350)
        // Polls for up to 5 s (100 × 50 ms) until count frames are closed, without failing itself;
        // the assertions below do that.
        fun awaitClosed(count: Int) = repeat(100) { if (closed.get() < count) Thread.sleep(50) }
        // Three frames: one with no image, an unreadable one, and an unreadable one after stop.
        // All three must be closed, but only the unreadable frame before stop yields a report, so
        // reports ends as [false].
        analyze.invoke(detector, frame(null))
        analyze.invoke(detector, frame(unreadable))
        awaitClosed(2)
        detector.stop()
        analyze.invoke(detector, frame(unreadable))
        awaitClosed(3)
        // Delivers any report posted to the main looper before the list is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, closed.get())
        assertEquals(listOf(false), reports)
    }

    @Test
    fun aSelfieGoesFromHintToCameraPreviewAndUploadARejectionShowsItsErrorAndAcceptanceLeadsToTheNextStep() {
        // Queues two verdicts for the selfie-photo input. The first upload is refused with
        // media.wrongType, the second with selfie.noFace, and the third finds none left and is
        // accepted.
        runBlocking {
            koin.get<HttpClient>().post("stub/verdicts") {
                contentType(ContentType.Application.Json)
                setBody(JSONObject().put("verificationId", holder.verificationId).put("inputId", "selfie-photo")
                    .put("errors", JSONArray(listOf("media.wrongType", "selfie.noFace"))).toString())
            }
        }
        await { it is SelfieHintFragment }
        // Leaves the hint screen for the camera screen, which answerCamera plays through to the
        // preview.
        tap(R.id.capturePhotoButton)
        val first = answerCamera()
        tap(R.id.uploadButton)
        // Any other rejection keeps the photo: back on its preview, the user may upload or retake it.
        assertEquals(host.getString(R.string.metamap_label_something_went_wrong), errorHeading())
        // The error screen's primary button is the retry; after the media error it returns to the
        // preview of the same file.
        tap(R.id.btnPrimary)
        assertEquals(first, previewPath())
        tap(R.id.uploadButton)
        // A face error drops the photo and goes back to the camera under its error.
        assertEquals(host.getString(R.string.metamap_face_not_detected_selfie_error), errorHeading())
        assertFalse(File(first).exists())
        // After the face error the retry starts a new camera launch, and answerCamera answers it
        // with a second picture file.
        tap(R.id.btnPrimary)
        val second = answerCamera()
        tap(R.id.uploadButton)
        await { it is VerificationSuccessFragment }
        // single fails unless the server record has exactly one selfie-photo input.
        val inputs = server().getJSONArray("inputs")
        val selfie = (0 until inputs.length()).map { inputs.getJSONObject(it) }.single { it.getString("id") == "selfie-photo" }
        // Status 200 marks the input accepted, and "uploads" counts all three uploads whatever
        // their verdict.
        assertEquals(200, selfie.getInt("status"))
        assertEquals(3, server().getJSONArray("uploads").length())
        // The accepted photo is not kept.
        assertFalse(File(second).exists())
    }
}
