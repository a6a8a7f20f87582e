/*
 * Drives the selfie-video and voice liveness screens in a ScreenTestHost against the test server.
 * setUp joins an all-steps verification, then replaces the flow data with the two biometry uploads
 * alone, so the navigation goes selfie video, then voice, then the success screen. An upload opens
 * VideoUploadFragment on a clip written to the SDK's data folder and waits for that screen to
 * leave. serverStatus reads each input's status back from the server. Some tests override a Koin
 * binding or the activity's resources to hold an upload pending or change a text.
 */
package com.bravirex.sdk_components.feature.liveness

import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.view.TextureView
import android.content.res.Resources
import android.widget.TextView
import caldebex.module.iovation.private_.UploadRepo
import caldebex.module.iovation.private_.SdkKoinContext
import caldebex.module.iovation.private_.VoicePrompt
import androidx.fragment.app.Fragment
import com.bravirex.metamap_sdk.R
import com.bravirex.sdk_components.ScreenTestHost
import com.bravirex.metamap_sdk.metadata.Environment
import com.bravirex.sdk_components.common.managers.socket.SocketManager
import com.bravirex.sdk_components.common.models.clean.prefetch.PrefetchConfig
import com.bravirex.sdk_components.common.models.clean.verification.BiometryType
import com.bravirex.sdk_components.common.models.clean.verification.BiometryUpload
import com.bravirex.sdk_components.common.models.clean.verification.VerificationFlow
import com.bravirex.sdk_components.common.models.clean.verification.VerificationPatterns
import com.bravirex.sdk_components.core.utils.AppFileManager
import com.bravirex.sdk_components.featue_common.ui.common.VerificationSuccessFragment
import com.bravirex.sdk_components.featue_common.ui.error.BaseErrorFragment
import com.bravirex.sdk_components.featue_common.ui.liveness.VideoUploadFragment
import com.bravirex.sdk_components.feature_data.video_liveness.data.repo.VideoLivenessRepo
import com.bravirex.sdk_components.feature.voice_liveness.VoiceLivenessFragment
import com.bravirex.sdk_components.feature.voice_liveness.VoiceLivenessHintFragment
import com.bravirex.sdk_components.joinStubFlow
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import org.json.JSONArray
import org.json.JSONObject
import io.ktor.client.statement.bodyAsText
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File

/**
 * The selfie-video and voice steps against the stub server (a verification of flow all-steps): the
 * hint screens lead to their cameras, and the upload screen sends a recorded clip (a file standing
 * in for the camera's) and follows the server's verdict.
 */
@RunWith(RobolectricTestRunner::class)
class LivenessStepsTest : ScreenTestHost() {

    /**
     * A getter, so each access reads the Koin instance the host currently runs.
     */
    private val koin get() = SdkKoinContext.koin

    @Before
    fun setUp() {
        holder.setConfig(PrefetchConfig(environment = Environment.Production))
        // The join's result is not kept; later calls read the verification's id from holder.
        joinStubFlow("all-steps")
        val steps = listOf(BiometryUpload(BiometryType.SELFIE_VIDEO, "selfie-video"), BiometryUpload(BiometryType.VOICE_LIVENESS, "voice-video"))
        // The order of the steps list sets the order of the screens.
        holder.setFlowData(VerificationFlow("all-steps", "All", steps, true, null, emptyList(), null, null, VerificationPatterns(false, false)))
    }

    @After
    fun disconnect() {
        koin.get<SocketManager>().disconnect()
    }

    /** Runs the main looper until the upload screen has left, or 40 s passed. */
    private fun awaitVerdict(): Fragment {
        // Checks every 20 ms. After 40 s it returns whatever is on top, even the upload screen
        // itself, so the callers' type checks fail then.
        val deadline = System.currentTimeMillis() + 40_000
        while (top() is VideoUploadFragment && System.currentTimeMillis() < deadline) {
            idle()
            Thread.sleep(20)
        }
        return top()
    }

    /** A recorded clip in the SDK's data folder: the placeholder hint clip, or other bytes. */
    private fun recording(name: String, bytes: ByteArray = File("src/main/res/raw/ic_liveness.mp4").readBytes()) =
        File(AppFileManager.getDataDir(host), "$name.mp4").apply { writeBytes(bytes) }

    private fun upload(file: File, type: BiometryType): Fragment {
        // Opens the upload screen on the clip at index 0 and waits for its verdict.
        open(VideoUploadFragment.newInstance(file.path, 0, true, type))
        return awaitVerdict()
    }

    /**
     * Parses the server's record with kotlinx Json and converts the matching input's status to an
     * Int; a missing input or field throws.
     */
    private fun serverStatus(inputId: String): Int = runBlocking {
        val text = koin.get<HttpClient>().get("stub/verifications/${holder.verificationId}").bodyAsText()
        Json.parseToJsonElement(text).jsonObject["inputs"]!!.jsonArray.map { it.jsonObject }
            .first { it["id"]!!.jsonPrimitive.content == inputId }["status"]!!.jsonPrimitive.content.toInt()
    }

    @Test
    fun bothStepsRecordThroughTheirHintsAndTheAcceptedClipsLeadToTheNextStep() {
        // From the start, the next step is the first of the two, the selfie-video hint.
        navigation.goToNextStep()
        idle()
        assertTrue(top() is VideoLivenessHintFragment)
        tap(R.id.captureButton)
        assertTrue(top() is VideoLivenessFragment)

        // The recorded clip's preview: Done uploads it.
        val video = recording("video_liveness")
        open(VideoLivenessPreviewFragment.newInstance(video.path, true))
        // ivUpload is the preview's Done button, which opens the upload.
        tap(R.id.ivUpload)
        assertTrue(awaitVerdict() is VoiceLivenessHintFragment)
        assertEquals(200, serverStatus("selfie-video"))
        // A clip accepted by the server is deleted from disk.
        assertFalse(video.exists())

        val hint = view<TextView>(R.id.hintText).text.toString()
        assertEquals(host.getString(R.string.metamap_say_these_numbers_out_loud), hint)
        tap(R.id.captureButton)
        assertTrue(top() is VoiceLivenessFragment)
        // The digits sentence's {digits} placeholder is resolved to the digits to say.
        val digits = view<TextView>(R.id.tvDigits).text.toString()
        assertEquals(koin.get<VoicePrompt>().digits, digits)
        // Six single digits separated by spaces, such as "4 0 7 1 9 3".
        assertTrue(digits.matches(Regex("\\d( \\d){5}")))

        assertTrue(upload(recording("voice_liveness"), BiometryType.VOICE_LIVENESS) is VerificationSuccessFragment)
        assertEquals(200, serverStatus("voice-video"))
    }

    @Test
    fun theUploadScreenShowsTheClipOnlyOnItsCurrentSurfaceAndReleasesEachEarlierPlayer() {
        // An upload still waiting for its verdict keeps the screen on show.
        koin.loadModules(listOf(module {
            // Binds an UploadRepo under the VideoLivenessRepo qualifier that suspends until
            // cancelled. The upload never returns a verdict, so the screen stays up.
            single<UploadRepo>(named<VideoLivenessRepo>()) { object : UploadRepo { override suspend fun upload(filePath: String, sessionId: String) = awaitCancellation() } }
        }), allowOverride = true)
        val players = mutableListOf<MediaPlayer>()
        // Collects every MediaPlayer that Robolectric creates, so the test can count them and
        // check the earlier one's state.
        ShadowMediaPlayer.setCreateListener { player, _ -> players += player }
        // The texture's surface becomes available (a drawing pass would make it).
        fun showTexture() = view<TextureView>(R.id.tvTextureView).run {
            // Gives the view a texture and calls its listener directly with a 100x100 size.
            setSurfaceTexture(SurfaceTexture(0))
            surfaceTextureListener!!.onSurfaceTextureAvailable(surfaceTexture!!, 100, 100)
        }
        open(VideoUploadFragment.newInstance(recording("video_liveness").path, 0, true, BiometryType.SELFIE_VIDEO))
        showTexture()
        // Back, then Continue, leaves the upload screen on top, as the assertion checks. The
        // texture is then offered a second time.
        host.onBackPressedDispatcher.onBackPressed()
        idle()
        tap(R.id.continueButton)
        assertTrue(top() is VideoUploadFragment)
        showTexture()
        // Each surface got its own player, and the first one reached END, the state a released
        // player is in.
        assertEquals(2, players.size)
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players[0]).state)
    }

    /** A host whose own text of the digits sentence has two placeholders. */
    class TwoPlaceholderHost : Host() {
        /**
         * Built lazily over the base resources' assets, metrics and configuration. Only the digits
         * sentence is answered differently, with two placeholders.
         */
        private val texts by lazy {
            val base = super.getResources()
            object : Resources(base.assets, base.displayMetrics, base.configuration) {
                override fun getString(id: Int): String =
                    if (id == R.string.metamap_LivenessVoiceCapture_sayDigits) "{digits} ({digits})" else super.getString(id)
            }
        }

        override fun getResources(): Resources = texts
    }

    @Test
    fun everyPlaceholderOfTheDigitsSentenceIsResolved() {
        // The cast lets the subclass fill controller, which is typed for Host.
        @Suppress("UNCHECKED_CAST")
        controller = Robolectric.buildActivity(TwoPlaceholderHost::class.java as Class<Host>).setup()
        open(VoiceLivenessFragment.createNavigationTarget())
        val digits = koin.get<VoicePrompt>().digits
        // Both placeholders become the same digits.
        assertEquals("$digits ($digits)", view<TextView>(R.id.tvDigits).text.toString())
    }

    /**
     * Names of the nav host's back-stack entries, from the bottom up.
     */
    private fun backStack(): List<String?> =
        host.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.let { fm ->
            (0 until fm.backStackEntryCount).map { fm.getBackStackEntryAt(it).name }
        }

    @Test
    fun refusedClipsGoBackWithTheErrorScreenAndAFaceErrorAlsoLeavesTheCameraAndDropsTheClip() {
        // Bytes that are not a video.
        val notVideo = recording("video_liveness", "not a video".toByteArray())
        assertTrue(upload(notVideo, BiometryType.SELFIE_VIDEO) is BaseErrorFragment)
        // A clip refused as not a video stays on disk, unlike one refused for a face error.
        assertTrue(notVideo.exists())
        assertEquals(listOf(BaseErrorFragment::class.java.name), backStack())

        // Opens the selfie hint, and the capture tap then opens its camera.
        navigation.goToNextStep()
        idle()
        tap(R.id.captureButton)
        // Asks the server to answer the next selfie-video upload with the selfieVideo.noFace
        // error.
        runBlocking {
            koin.get<HttpClient>().post("stub/verdicts") {
                contentType(ContentType.Application.Json)
                setBody(JSONObject().put("verificationId", holder.verificationId).put("inputId", "selfie-video")
                    .put("errors", JSONArray().put("selfieVideo.noFace")).toString())
            }
        }
        val video = recording("video_liveness")
        assertTrue(upload(video, BiometryType.SELFIE_VIDEO) is BaseErrorFragment)
        // A face error deletes the clip.
        assertFalse(video.exists())
        // The upload and camera screens are gone: the error screen shows over the hint.
        assertEquals(listOf(BaseErrorFragment::class, VideoLivenessHintFragment::class, BaseErrorFragment::class).map { it.java.name }, backStack())
    }
}
