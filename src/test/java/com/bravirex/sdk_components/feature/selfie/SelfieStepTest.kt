package com.bravirex.sdk_components.feature.selfie

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.widget.TextView
import androidx.fragment.app.Fragment
import caldebex.module.iovation.private_.ApiResult
import caldebex.module.iovation.private_.PrefetchDataHolder
import caldebex.module.iovation.private_.SdkKoinContext
import caldebex.module.iovation.private_.SocketState
import com.bravirex.metamap_sdk.R
import com.bravirex.metamap_sdk.SdkStartUpProvider
import com.bravirex.sdk_components.common.managers.socket.SocketManager
import com.bravirex.sdk_components.common.models.clean.prefetch.PrefetchConfig
import com.bravirex.sdk_components.common.models.clean.prefetch.PrefetchedData
import com.bravirex.sdk_components.di.VerificationActivityScope
import com.bravirex.sdk_components.featue_common.navigation.MetamapNavigation
import com.bravirex.sdk_components.featue_common.ui.common.VerificationSuccessFragment
import com.bravirex.sdk_components.featue_common.ui.error.BaseErrorFragment
import com.bravirex.sdk_components.feature.ConnectionAndWebScreensTest
import com.bravirex.sdk_components.feature_data.prefetch.data.remote.InitializationApi
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File

/**
 * The selfie step of the stub server's selfie flow, screen by screen: the camera falls back to the
 * system camera app, which the test answers with its picture; the server takes or rejects it.
 */
@RunWith(RobolectricTestRunner::class)
class SelfieStepTest {

    private lateinit var controller: ActivityController<ConnectionAndWebScreensTest.Host>
    private val host get() = controller.get()
    private val koin get() = SdkKoinContext.koin
    private val holder get() = koin.get<PrefetchDataHolder>()
    private val navigation get() = VerificationActivityScope().get<MetamapNavigation> { parametersOf(host) }

    @Before
    fun setUp() {
        Robolectric.buildContentProvider(SdkStartUpProvider::class.java).create()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        controller = Robolectric.buildActivity(ConnectionAndWebScreensTest.Host::class.java).setup()
        runBlocking {
            val api = koin.get<InitializationApi>()
            val token = api.createAuthToken("stub-client", "selfie") as ApiResult.Success
            val data = (api.createVerification(token.data.accessToken, "selfie", "ext-1", null, "", "en") as ApiResult.Success).data
            holder.setPrefetchedData(PrefetchedData(data.accessToken, data.verificationId, data.identityId, token.data.accessToken, PrefetchConfig()))
            val socketManager = koin.get<SocketManager>()
            val joining = async(start = CoroutineStart.UNDISPATCHED) {
                withTimeout(60_000) { socketManager.stateFlowReadOnly.filterIsInstance<SocketState.Joined>().first() }
            }
            socketManager.connect()
            val joined = joining.await()
            holder.setFlowData(joined.verification)
            holder.setInputs(joined.inputs)
        }
        navigation.onDataPrefetched()
        navigation.navigateTo(navigation.connectionDataDestination()!!)
    }

    @After
    fun tearDown() {
        koin.get<SocketManager>().disconnect()
        SdkKoinContext.getKoinApplication()?.close()
        SdkKoinContext.stop()
    }

    private fun top(): Fragment = host.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        .childFragmentManager.findFragmentById(R.id.nav_host_container)!!

    /** Runs the main looper until [done] holds of the screen on show. */
    private fun await(done: (Fragment) -> Boolean): Fragment {
        repeat(600) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done(top())) return top()
            Thread.sleep(50)
        }
        throw AssertionError("Not shown; on show: ${top()}")
    }

    private fun tap(id: Int) = top().requireView().findViewById<android.view.View>(id).performClick()

    /** The system camera app, opened by the camera screen: it writes the test's picture to the output. */
    private fun answerCamera() {
        await { it is SelfieCameraFragment && shadowOf(host).peekNextStartedActivityForResult() != null }
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.action)
        val output = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)!!
        val picture = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888)
        Canvas(picture).apply {
            drawColor(Color.rgb(70, 110, 160))
            drawOval(120f, 140f, 360f, 460f, Paint().apply { color = Color.rgb(230, 190, 160) })
        }
        host.contentResolver.openOutputStream(output)!!.use { picture.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shadowOf(host).receiveResult(started.intent, Activity.RESULT_OK, null)
    }

    private fun previewPath(): String = await { it is SelfiePreviewFragment }.requireArguments().getString(SelfiePreviewFragment.ARG_PATH)!!

    private fun server(): JSONObject = runBlocking {
        JSONObject(koin.get<HttpClient>().get("stub/verifications/${holder.verificationId}").bodyAsText())
    }

    private fun queueVerdicts(vararg codes: String) = runBlocking {
        koin.get<HttpClient>().post("stub/verdicts") {
            contentType(ContentType.Application.Json)
            setBody(JSONObject().put("verificationId", holder.verificationId).put("inputId", "selfie-photo").put("errors", codes.toList()).toString())
        }
    }

    private fun errorHeading() = await { it is BaseErrorFragment }.requireView().findViewById<TextView>(R.id.tvHeading).text.toString()

    @Test
    fun theSelfieGoesFromHintToCameraPreviewAndUploadAndTheAcceptedOneLeadsToTheNextStep() {
        await { it is SelfieHintFragment }
        tap(R.id.capturePhotoButton)
        answerCamera()
        val path = previewPath()
        assertTrue(File(path).exists())
        tap(R.id.uploadButton)
        await { it is VerificationSuccessFragment }
        val selfie = server().getJSONArray("inputs").let { inputs -> (0 until inputs.length()).map { inputs.getJSONObject(it) } }
            .single { it.getString("id") == "selfie-photo" }
        assertEquals(200, selfie.getInt("status"))
        assertEquals("image/jpeg", server().getJSONArray("uploads").getJSONObject(0).getJSONObject("file").getString("type"))
        // The accepted photo is not kept.
        assertFalse(File(path).exists())
    }

    @Test
    fun aRejectedSelfieShowsItsErrorAndAFaceErrorGoesBackToTheCameraForAnotherPhoto() {
        queueVerdicts("media.wrongType", "selfie.noFace")
        await { it is SelfieHintFragment }
        tap(R.id.capturePhotoButton)
        answerCamera()
        val first = previewPath()
        tap(R.id.uploadButton)
        // Any other rejection keeps the photo: back on its preview, the user may retake it.
        assertEquals(host.getString(R.string.metamap_label_something_went_wrong), errorHeading())
        tap(R.id.btnPrimary)
        assertEquals(first, previewPath())
        tap(R.id.uploadButton)
        // A face error drops the photo and goes back to the camera under its error.
        assertEquals(host.getString(R.string.metamap_face_not_detected_selfie_error), errorHeading())
        assertFalse(File(first).exists())
        tap(R.id.btnPrimary)
        answerCamera()
        previewPath()
        tap(R.id.uploadButton)
        await { it is VerificationSuccessFragment }
    }
}
