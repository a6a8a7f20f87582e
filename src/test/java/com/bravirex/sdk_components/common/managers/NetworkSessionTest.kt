/*
 * Exercises the SDK's network layer against the stub server, with a fresh Koin context from
 * startSdk for each test. Tests open a verification through startVerification, which only fills
 * the holder, or through joinStubFlow, which also joins the room. Uploads and skips then go
 * through NetManager.processVerification, whose answer depends on the socket events that follow
 * each call. tearDown disconnects the socket before the context closes, so no connection outlives
 * the test.
 */
package com.bravirex.sdk_components.common.managers

import com.bravirex.sdk_components.startSdk
import caldebex.module.iovation.private_.ApiResult
import caldebex.module.iovation.private_.DocumentUploadApi
import caldebex.module.iovation.private_.PrefetchDataHolder
import caldebex.module.iovation.private_.SdkKoinContext
import caldebex.module.iovation.private_.SocketState
import caldebex.module.iovation.private_.VerificationResultMapper
import com.bravirex.metamap_sdk.metadata.Environment
import com.bravirex.sdk_components.common.api.MediaDownloadApi
import com.bravirex.sdk_components.common.api.SkipApi
import com.bravirex.sdk_components.common.api.TranslationsApi
import com.bravirex.sdk_components.common.managers.network.NetManager
import com.bravirex.sdk_components.common.managers.socket.SocketManager
import com.bravirex.sdk_components.common.models.clean.Country
import com.bravirex.sdk_components.common.models.clean.DocPage
import com.bravirex.sdk_components.common.models.clean.MediaVerificationError
import com.bravirex.sdk_components.common.models.clean.Passport
import com.bravirex.sdk_components.common.models.clean.input.InputStatus
import com.bravirex.sdk_components.common.models.clean.prefetch.PrefetchConfig
import com.bravirex.sdk_components.common.models.clean.prefetch.PrefetchedData
import com.bravirex.sdk_components.common.models.clean.verification.VerificationType
import com.bravirex.sdk_components.feature_data.prefetch.data.remote.InitializationApi
import com.bravirex.sdk_components.joinStubFlow
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.socket.client.Socket
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.robolectric.RobolectricTestRunner

/**
 * Against the stub server (stubs/server, started by .ci/run; the test JVM reaches it through
 * stubs/hosts and its trust store), through the SDK's own Koin graph.
 */
@RunWith(RobolectricTestRunner::class)
class NetworkSessionTest {

    private lateinit var koin: Koin

    @Before
    fun setUp() {
        koin = startSdk()
    }

    @After
    fun tearDown() {
        koin.get<SocketManager>().disconnect()
        SdkKoinContext.getKoinApplication()?.close()
        SdkKoinContext.stop()
    }

    /** oauth/token, then POST verifications, as the prefetch does; the holder keeps the result. */
    private fun startVerification(flowId: String, environment: Environment = Environment.Production) = runBlocking {
        val api = koin.get<InitializationApi>()
        val token = api.createAuthToken("stub-client", flowId) as ApiResult.Success
        val created = api.createVerification(token.data.accessToken, flowId, "ext-1", null, "", "en") as ApiResult.Success
        val data = created.data
        koin.get<PrefetchDataHolder>().setPrefetchedData(
            PrefetchedData(data.accessToken, data.verificationId, data.identityId, token.data.accessToken,
                PrefetchConfig(environment = environment)),
        )
        data.verificationId
    }

    private fun uploadPassport(verificationId: String, file: File) = runBlocking {
        // A passport's page 1 with a fixed country; the upload sends this page and the file at its
        // path.
        val page = DocPage(Passport(country = Country("AR", "Argentina")), 1)
        // The error it returns is null when the upload is accepted, or set when it is refused.
        koin.get<NetManager>().processVerification(VerificationType.DOCUMENT, VerificationResultMapper(), isDocument = true) {
            koin.get<DocumentUploadApi>().uploadPage(verificationId, file.path, page)
        }
    }

    @Test
    fun prefetchJoinsTheRoomAndEachUploadGetsTheServersVerdict() {
        val verificationId = startVerification("document-only")
        val socketManager = koin.get<SocketManager>()
        val joined = runBlocking {
            // Listening starts before connecting: the countries that follow the room may replace its state.
            val joining = async(start = CoroutineStart.UNDISPATCHED) {
                withTimeout(60_000) { socketManager.stateFlowReadOnly.filterIsInstance<SocketState.Joined>().first() }
            }
            socketManager.connect()
            // The second connect() is what the listener count below checks.
            socketManager.connect()
            joining.await()
        }
        assertEquals("document-only", joined.verification.id)
        assertTrue(joined.verification.steps.isNotEmpty())
        assertTrue(joined.inputs.any { it.id == VerificationType.DOCUMENT.key })
        // A second connect() added no second set of handlers.
        val field = SocketManager::class.java.getDeclaredField("flowSocket\$delegate").apply { isAccessible = true }
        val flowSocket = (field.get(socketManager) as Lazy<*>).value as Socket
        // Exactly one listener: two would mean each connect registered its handlers again.
        assertEquals(1, flowSocket.listeners("joinRoom.completed").size)

        // A temporary file with twelve fixed bytes is all the upload call needs to send.
        val png = File.createTempFile("passport", ".png").apply {
            writeBytes(byteArrayOf(0x89.toByte(), 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A, 0, 0, 0, 0))
        }
        assertNull(uploadPassport(verificationId, png).error)
        // The updated inputs settled that wait; the verdict's own event follows a little later. Then
        // the second upload: the passport has one page, so the input is complete and the server refuses another.
        runBlocking { withTimeout(5_000) { socketManager.stateFlowReadOnly.first { it is SocketState.Verification } } }
        assertEquals(MediaVerificationError.INPUT_LOCKED, uploadPassport(verificationId, png).error?.mediaError)
    }

    @Test
    fun theReusageProfileLeavesTheReusedStepsOutOfTheFirstRoom() {
        // joinStubFlow works in the same Koin context this test's startSdk started.
        val steps = joinStubFlow("reused-phone").verification.steps.map { it.id }
        assertEquals(listOf(VerificationType.EMAIL_VERIFICATION.key), steps)
    }

    @Test
    fun aServerThatDoesNotAnswerGivesTheTimeoutErrorAndOneThatRefusesAnErrorAtOnce() {
        // Port 0 takes any free loopback port. Nothing accepts on it, so connections wait in the
        // backlog and the TLS handshake never gets an answer.
        ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { silent ->
            val response = runBlocking {
                koin.get<NetManager>().processVerification(
                    VerificationType.SELFIE, VerificationResultMapper(), timeOutMillis = 1_500,
                ) {
                    koin.get<HttpClient>().get("https://127.0.0.1:${silent.localPort}/file")
                    ApiResult.Success(Unit)
                }
            }
            // The timeout is reported as OTHER, the same as the refused call below.
            assertEquals(MediaVerificationError.OTHER, response.error?.mediaError)
        }
        // A call that throws (nothing listens on the port) answers well before the 40 s timeout.
        val closedPort = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }
        val refused = runBlocking {
            // The 10 s bound lies well under the default wait, so reaching it means the thrown
            // error did not come back at once.
            withTimeout(10_000) {
                koin.get<NetManager>().processVerification(VerificationType.SELFIE, VerificationResultMapper()) {
                    koin.get<HttpClient>().get("https://127.0.0.1:$closedPort/file")
                    ApiResult.Success(Unit)
                }
            }
        }
        assertEquals(MediaVerificationError.OTHER, refused.error?.mediaError)
    }

    @Test
    fun aFailedSocketConnectionRunsTheErrorHandlers() {
        // An environment the socket cannot connect to, so connect() has to end in an error event.
        startVerification("document-only", Environment.Devel("nowhere"))
        val socketManager = koin.get<SocketManager>()
        // The connection is made on the socket's own thread, so a latch waits for the handler to
        // run, allowing 20 s.
        val failed = CountDownLatch(1)
        // Registered before connect(), so an early failure is not missed.
        socketManager.onErrorEvents { failed.countDown() }
        socketManager.connect()
        assertTrue(failed.await(20, TimeUnit.SECONDS))
    }

    @Test
    fun skipTranslationsAndDocumentDownloadReachTheServer() {
        // Joining first gives SocketManager the inputs whose update the skip waits for.
        joinStubFlow("all-steps")
        val verificationId = koin.get<PrefetchDataHolder>().verificationId

        val skipped = runBlocking {
            koin.get<NetManager>().processVerification(VerificationType.EMAIL_VERIFICATION, VerificationResultMapper()) {
                koin.get<SkipApi>().skip(verificationId, VerificationType.EMAIL_VERIFICATION.key)
            }
        }
        // The updated inputs come before the verdict, and settle the wait: the input is done, as skipped.
        assertNull(skipped.error)
        // getInputsFlow holds the inputs from the last update; single fails if the email input is
        // missing or repeated.
        val email = koin.get<SocketManager>().getInputsFlow().value!!.single { it.id == VerificationType.EMAIL_VERIFICATION.key }
        // The skipped flag is a JSON value, and its toString gives the text true.
        assertEquals(InputStatus.SUCCESS to "true", email.status to email.data?.get("skipped").toString())

        val translations = runBlocking {
            // The argument is a path on the server; the answer is a JSON object keyed by language
            // code.
            koin.get<TranslationsApi>().getTranslationsForMerlinType("translations/web-step")
        } as ApiResult.Success
        assertEquals("Check in the browser", translations.data.jsonObject["en"]?.jsonPrimitive?.content)
        // The download comes back as bytes, and the first five read as %PDF-, the header every PDF
        // file starts with.
        val pdf = runBlocking { koin.get<MediaDownloadApi>().download("esign-terms") } as ApiResult.Success
        assertEquals("%PDF-", String(pdf.data, 0, 5))
    }
}
