/*
 * Runs the video agreement step inside ConnectionAndWebScreensTest's Host. The SDK is started
 * through its startup content provider, and a real verification is joined on the stub server.
 * Navigation is resolved from a VerificationActivityScope with the host as parameter, openStep
 * moves it to the step's rationale screen, and waitFor advances the looper clock while polling the
 * screen on show. The upload tests jump straight to the upload screen with a file written in the
 * cache and read the input's status back from the server; the last test counts the media players
 * the two playback screens create.
 */
package com.bravirex.sdk_components.feature.videokyc

import android.graphics.SurfaceTexture
import android.os.Looper
import android.view.TextureView
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import androidx.fragment.app.Fragment
import caldebex.module.iovation.private_.PrefetchDataHolder
import caldebex.module.iovation.private_.SdkKoinContext
import com.bravirex.metamap_sdk.R
import com.bravirex.metamap_sdk.SdkStartUpProvider
import com.bravirex.metamap_sdk.metadata.Environment
import com.bravirex.sdk_components.common.managers.socket.SocketManager
import com.bravirex.sdk_components.common.models.clean.prefetch.PrefetchConfig
import com.bravirex.sdk_components.common.models.clean.verification.BiometryType
import com.bravirex.sdk_components.common.models.clean.videokyc.VideoKycFlowData
import com.bravirex.sdk_components.di.VerificationActivityScope
import com.bravirex.sdk_components.featue_common.navigation.MetamapNavigation
import com.bravirex.sdk_components.featue_common.ui.common.VerificationSuccessFragment
import com.bravirex.sdk_components.featue_common.ui.error.BaseErrorFragment
import com.bravirex.sdk_components.feature.ConnectionAndWebScreensTest.Host
import com.bravirex.sdk_components.feature.videokyc.fragment.VideoKYCCameraFragment
import com.bravirex.sdk_components.feature.videokyc.fragment.VideoKYCPreviewFragment
import com.bravirex.sdk_components.feature.videokyc.fragment.VideoKYCRationaleFragment
import com.bravirex.sdk_components.feature.videokyc.fragment.VideoKYCUploadFragment
import com.bravirex.sdk_components.joinStubFlow
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsText
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File
import java.time.Duration

/**
 * The video agreement step of the stub server's all-steps flow, in a host that plays
 * VerificationActivity's part (ConnectionAndWebScreensTest's).
 */
@RunWith(RobolectricTestRunner::class)
class VideoKycStepTest {

    private lateinit var controller: ActivityController<Host>
    private val host get() = controller.get()
    private val koin get() = SdkKoinContext.koin
    private val holder get() = koin.get<PrefetchDataHolder>()
    /**
     * Resolved again on each access through a new VerificationActivityScope, with the host passed
     * as the parameter for MetamapNavigation.
     */
    private val navigation get() = VerificationActivityScope().get<MetamapNavigation> { parametersOf(host) }

    @Before
    fun setUp() {
        // Creating the provider runs SdkStartUpProvider's onCreate, and it comes first because
        // join and every helper read SdkKoinContext.
        Robolectric.buildContentProvider(SdkStartUpProvider::class.java).create()
        // VerificationActivity's theme, which the pager's tabs need.
        controller = Robolectric.buildActivity(Host::class.java).apply { get().setTheme(R.style.MetamapSdkTheme) }.setup()
        join("all-steps")
    }

    @After
    fun tearDown() {
        // Disconnects the socket, then closes and stops Koin, so the next test's provider starts a
        // new container.
        koin.get<SocketManager>().disconnect()
        SdkKoinContext.getKoinApplication()?.close()
        SdkKoinContext.stop()
    }

    /** Token, new verification and the socket's room; the flow keeps only its video agreement step. */
    private fun join(flowId: String) {
        // The production config is set first. The joined verification's steps are then narrowed to
        // its VideoKycFlowData entries, while the inputs are kept whole.
        holder.setConfig(PrefetchConfig(environment = Environment.Production))
        val joined = joinStubFlow(flowId)
        holder.setFlowData(joined.verification.copy(steps = joined.verification.steps.filterIsInstance<VideoKycFlowData>()))
        holder.setInputs(joined.inputs)
    }

    /**
     * The screen on show sits two levels down: the host's nav_host_fragment holds a child whose
     * nav_host_container holds the screen.
     */
    private fun top(): Fragment = host.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        .childFragmentManager.findFragmentById(R.id.nav_host_container)!!

    /** Runs the main looper until the shown screen passes [done]. */
    private fun waitFor(done: (Fragment) -> Boolean): Fragment {
        // Each of up to 600 rounds moves the looper clock 100 ms and sleeps 50 ms of real time, so
        // delays posted up to 60 s of clock time can fire before it fails.
        repeat(600) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done(top())) return top()
            Thread.sleep(50)
        }
        throw AssertionError("Still on ${top()}")
    }

    /**
     * first throws if the record has no input with that id; the result is the input's JSON object,
     * whose "status" the tests read.
     */
    private fun serverInput(inputId: String) = runBlocking {
        val text = koin.get<HttpClient>().get("stub/verifications/${holder.verificationId}").bodyAsText()
        Json.parseToJsonElement(text).jsonObject["inputs"]!!.jsonArray.map { it.jsonObject }
            .first { it["id"]!!.jsonPrimitive.content == inputId }
    }

    /** The router's first screen of the flow's only step. */
    private fun openStep(): Fragment {
        // onDataPrefetched then goToNextStep, as after a prefetch; since video agreement is the
        // flow's only step, the next screen is its rationale.
        navigation.onDataPrefetched()
        navigation.goToNextStep()
        return waitFor { it is VideoKYCRationaleFragment }
    }

    @Test
    fun theStepsRationalePagesLeadToTheCameraWithTheTextToRead() {
        val step = holder.verificationFlow.steps.single() as VideoKycFlowData
        val rationale = openStep()
        val pager = rationale.requireView().findViewById<ViewPager2>(R.id.pager)
        // "Next" on the first two pages (their only button), "Open camera" on the last one.
        for ((page, button) in listOf(R.id.btnActionSecondary, R.id.btnActionSecondary, R.id.btnActionPrimary).withIndex()) {
            waitFor { pager.currentItem == page && rationale.childFragmentManager.findFragmentByTag("f$page")?.view != null }
            val pageView = rationale.childFragmentManager.findFragmentByTag("f$page")!!.requireView()
            // The button not clicked on a page must be GONE, so each page offers one way on.
            val other = if (button == R.id.btnActionPrimary) R.id.btnActionSecondary else R.id.btnActionPrimary
            assertEquals(View.GONE, pageView.findViewById<View>(other).visibility)
            pageView.findViewById<View>(button).performClick()
        }
        val camera = waitFor { it is VideoKYCCameraFragment }
        // The consent text on the camera screen must equal the step's text from the holder's flow.
        assertEquals(step.text, camera.requireView().findViewById<TextView>(R.id.tvConsentText).text.toString())
        // Back is swallowed while recording may run; only cancel leaves.
        host.onBackPressedDispatcher.onBackPressed()
        // waitFor { true } gives the back press one round of looper time before the screen on show
        // is checked.
        assertTrue(waitFor { true } is VideoKYCCameraFragment)
    }

    @Test
    fun theUploadScreenSendsTheVideoAndGoesOnOnTheServersAcceptance() {
        // A small MP4 (its file-type box) as the camera would have written it.
        val video = File(host.cacheDir, "video_kyc.mp4").apply {
            writeBytes(byteArrayOf(0, 0, 0, 24) + "ftypmp42".toByteArray() + byteArrayOf(0, 0, 0, 0) + "mp42isom".toByteArray())
        }
        openStep()
        // Navigates straight to the upload screen, skipping the camera; the file path is the only
        // link to the recording.
        navigation.navigateTo(VideoKYCUploadFragment.newInstance(video.path, 0, true, BiometryType.SELFIE_VIDEO))
        waitFor { it is VideoKYCUploadFragment }
        // The consent section must be on show while the upload screen is up.
        assertTrue(top().requireView().findViewById<android.view.View>(R.id.videoKYCConsentParent).isShown)

        // There is no tap: the screen uploads by itself, and reaching the success screen must
        // follow the server's acceptance of the input.
        waitFor { it is VerificationSuccessFragment }
        assertEquals(200, serverInput("video-agreement")["status"]!!.jsonPrimitive.content.toInt())
    }

    @Test
    fun aFileTheServerRefusesLeadsToTheErrorScreen() {
        // Twenty bytes that do not start like the MP4 above, under the same .mp4 name, so only the
        // content differs from an accepted upload.
        val notAVideo = File(host.cacheDir, "video_kyc.mp4").apply { writeBytes(byteArrayOf(0x89.toByte()) + "PNG".toByteArray() + ByteArray(16)) }
        openStep()
        navigation.navigateTo(VideoKYCUploadFragment.newInstance(notAVideo.path, 0, true, BiometryType.SELFIE_VIDEO))
        waitFor { it is VideoKYCUploadFragment }
        // The upload screen is passed through first, and the error screen follows the refusal.
        waitFor { it is BaseErrorFragment }
        // A refused file leaves the input open for another recording.
        assertEquals(100, serverInput("video-agreement")["status"]!!.jsonPrimitive.content.toInt())
    }

    @Test
    fun thePreviewsAndTheUploadsPlayersAreReleasedWithTheirSurfaces() {
        // The listener collects the shadow of every player built from here on, so the list holds
        // exactly the players the two screens create.
        val players = mutableListOf<ShadowMediaPlayer>()
        ShadowMediaPlayer.setCreateListener { _, player -> players += player }
        // Sixteen zero bytes are enough, since the shadow players never decode the file.
        val video = File(host.cacheDir, "video_kyc.mp4").apply { writeBytes(ByteArray(16)) }
        openStep()
        // Each screen is opened in turn, and the wait needs only its texture view to exist, not a
        // screen type; the view's listener is then driven by hand.
        for (screen in listOf(VideoKYCPreviewFragment.newInstance(video.path, true), VideoKYCUploadFragment.newInstance(video.path, 0, true, BiometryType.SELFIE_VIDEO))) {
            navigation.navigateTo(screen)
            val texture = waitFor { it.view?.findViewById<TextureView>(R.id.textureView) != null }.requireView().findViewById<TextureView>(R.id.textureView)
            // What the system calls when the view's surface comes and goes (retry, cancel, leaving).
            val surface = SurfaceTexture(0)
            texture.surfaceTextureListener!!.onSurfaceTextureAvailable(surface, 1, 1)
            texture.surfaceTextureListener!!.onSurfaceTextureDestroyed(surface)
        }
        // Exactly two players, both at END: each screen built one and released it once its surface
        // was destroyed.
        assertEquals(listOf(ShadowMediaPlayer.State.END, ShadowMediaPlayer.State.END), players.map { it.state })
    }
}
