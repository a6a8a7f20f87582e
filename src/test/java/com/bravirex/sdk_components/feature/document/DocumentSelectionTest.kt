/*
 * Runs the document step against the stub server through the SDK's own Koin graph, which startSdk
 * starts before every test. Some tests join a flow's room and call DocSkipVm, CountryResolver and
 * CustomDocUploadApi directly; others launch a real VerificationActivity and drive its screens,
 * found by class name, with taps. The server's record of each input is read back over the graph's
 * HttpClient to check what was sent. Work runs on the main looper, so every wait runs the looper,
 * sleeps briefly and stops on success or a deadline. tearDown resets FacePresence, disconnects the
 * socket and closes the context.
 */
package com.bravirex.sdk_components.feature.document

import com.bravirex.sdk_components.startSdk
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageView
import androidx.core.content.FileProvider
import caldebex.module.iovation.private_.FILE_PROVIDER_AUTHORITY
import com.bravirex.sdk_components.feature.document.doc_hint.DocumentHintFragment
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import caldebex.module.iovation.private_.DocumentConsentRuntimeRepo
import caldebex.module.iovation.private_.FacePresence
import caldebex.module.iovation.private_.NavigationDestination
import caldebex.module.iovation.private_.documentTitle
import com.bravirex.metamap_sdk.MetamapSdk
import com.bravirex.metamap_sdk.R
import com.bravirex.sdk_components.common.models.clean.Country
import com.bravirex.sdk_components.common.models.clean.DocPage
import com.bravirex.sdk_components.common.models.clean.NationalId
import com.bravirex.sdk_components.common.models.clean.verification.DocumentVerificationStep
import com.bravirex.sdk_components.featue_common.ui.verification.VerificationActivity
import com.bravirex.sdk_components.feature.document.fragment.DocumentConsentFragment
import com.bravirex.sdk_components.feature.document.fragment.DocumentUploadFragment
import com.bravirex.sdk_components.feature.document.fragment.SelectCountryFragment
import com.bravirex.sdk_components.feature.document.fragment.SelectDocumentFragment
import com.bravirex.sdk_components.feature.prefetch.DataPrefetchFragment
import com.bravirex.sdk_components.feature_data.document.data.remote.CustomDocUploadApi
import com.bravirex.sdk_components.feature_data.document.domain.model.DocPageStep
import org.robolectric.Robolectric
import org.robolectric.annotation.GraphicsMode
import java.io.File
import android.os.Looper
import caldebex.module.iovation.private_.ApiResult
import caldebex.module.iovation.private_.CountryResolver
import caldebex.module.iovation.private_.PrefetchDataHolder
import caldebex.module.iovation.private_.SdkKoinContext
import com.bravirex.sdk_components.common.managers.socket.SocketManager
import com.bravirex.sdk_components.common.models.clean.DrivingLicense
import com.bravirex.sdk_components.common.models.clean.Passport
import com.bravirex.sdk_components.common.models.clean.ProofOfResidency
import com.bravirex.sdk_components.feature.document.doc_hint.DocSkipVm
import com.bravirex.sdk_components.joinStubFlow
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsText
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The document step's skip and omit against the stub server (stubs/server), through the SDK's own
 * Koin graph, and the countries the document screens offer from the socket's list.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DocumentSelectionTest {

    /**
     * The Robolectric application, used for cache files, the content resolver and the activity's
     * launch intent.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Set by setUp before every test; every lookup in the tests goes through it.
     */
    private lateinit var koin: Koin

    @Before
    fun setUp() {
        koin = startSdk()
    }

    @After
    fun tearDown() {
        // Some tests set faceShown to true, so it is reset here before the next test runs.
        FacePresence.faceShown = null
        // The socket is disconnected while the context still exists, before the Koin application
        // is closed and the context stopped.
        koin.get<SocketManager>().disconnect()
        SdkKoinContext.getKoinApplication()?.close()
        SdkKoinContext.stop()
    }

    /** Starts a verification of the flow and joins its room, as the prefetch does. */
    private fun join(flowId: String): String = joinStubFlow(flowId).let { koin.get<PrefetchDataHolder>().verificationId }

    /** Runs the main looper (the view model's scope) until the call leaves Loading. */
    private fun DocSkipVm.await(call: DocSkipVm.() -> Unit): DocSkipVm.State {
        // The call only starts the work; the loop runs queued main-looper tasks every 20 ms until
        // the state leaves Loading or 20 seconds pass. Whatever state is current is returned,
        // Loading included, so a timeout surfaces as a failed assertion rather than a hang.
        call()
        val end = System.currentTimeMillis() + 20_000
        while (state.value == DocSkipVm.State.Loading && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return state.value
    }

    /** The input as the stub server keeps it. */
    private fun serverInput(verificationId: String, inputId: String): JsonObject = runBlocking {
        // The path is relative, so it resolves against the HttpClient's configured base;
        // runBlocking makes the suspending call synchronous for the test.
        val text = koin.get<HttpClient>().get("stub/verifications/$verificationId").bodyAsText()
        // first throws when the server has no input with this id, which fails the test.
        Json.parseToJsonElement(text).jsonObject["inputs"]!!.jsonArray.map { it.jsonObject }
            .first { it["id"]!!.jsonPrimitive.content == inputId }
    }

    @Test
    fun aSkippableCustomDocumentIsSkippedOnTheServerAndTheCountriesComeFromTheSocket() {
        val verificationId = join("all-steps")

        val skip = DocSkipVm(koin.get(), koin.get())
        // skipDocument succeeds on the custom document, and the server then shows its
        // custom-document-photo input with status 200 and data.skipped true.
        assertEquals(DocSkipVm.State.Success, skip.await { skipDocument("custom-bank-card", 2) })
        val input = serverInput(verificationId, "custom-document-photo")
        assertEquals(200, input["status"]!!.jsonPrimitive.content.toInt())
        assertEquals("true", input["data"]!!.jsonObject["skipped"]!!.jsonPrimitive.content)

        // The document screens' countries: the flow's supported ones, by the socket's names; a US
        // driving licence also asks for the state, a passport does not.
        val resolver = koin.get<CountryResolver>()
        // The names come from the socket's country list, in the order of the codes passed.
        val countries = resolver.toCountries(listOf("AR", "US"))
        assertEquals(listOf("Argentina", "United States"), countries.map { it.name })
        // Of these three cases only the US driving licence asks for a region.
        assertTrue(resolver.requiresRegion("US", DrivingLicense()))
        assertFalse(resolver.requiresRegion("US", Passport()))
        assertFalse(resolver.requiresRegion("AR", DrivingLicense()))
        assertEquals(listOf("US"), resolver.filterCountries(countries, "US", listOf("US", "MX")).map { it.code })
    }

    @Test
    fun aRequiredDocumentCannotBeSkippedButCanBeOmittedWithANote() {
        val verificationId = join("document-only")
        val skip = DocSkipVm(koin.get(), koin.get())

        // A required national id cannot be skipped; reset returns the view model from Error before
        // the omit, which succeeds and stores the note "omitted by user" on the server's input.
        assertTrue(skip.await { skipDocument("national-id", 0) } is DocSkipVm.State.Error)
        skip.reset()
        assertEquals(DocSkipVm.State.Success, skip.await { omitDocument("national-id", 0) })
        val input = serverInput(verificationId, "document-photo")
        assertEquals("omitted by user", input["data"]!!.jsonObject["skipNote"]!!.jsonPrimitive.content)
    }

    @Test
    fun aCustomDocumentUploadWhoseScopeEndsGivesNoResult() {
        val verificationId = join("all-steps")
        // A small file for the upload; its content never matters because the call is cancelled
        // first.
        val file = File(app.cacheDir, "card.jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, -32, 6)) }
        var result: ApiResult<Unit>? = null
        runBlocking {
            // The screen's scope ends while the upload is on its way: the call ends with it.
            launch(start = CoroutineStart.UNDISPATCHED) {
                result = koin.get<CustomDocUploadApi>().uploadCustomDoc(verificationId, file.path, null)
            }.cancelAndJoin()
        }
        assertNull(result)
    }
    /**
     * The activity under test, set by start.
     */
    private lateinit var sdk: VerificationActivity

    private fun start(flowId: String) {
        // createIntent builds the launch intent for the stub client and the given flow; setup
        // brings the activity to resumed.
        sdk = Robolectric.buildActivity(VerificationActivity::class.java, MetamapSdk.createIntent(app, "stub-client", flowId)).setup().get()
    }

    /**
     * The nav host's primary child, counted only once resumed, so a screen still entering or
     * already leaving reads as none.
     */
    private fun screen(): Fragment? = sdk.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
        ?.childFragmentManager?.primaryNavigationFragment?.takeIf { it.isResumed }

    /** Runs the main looper until [done] or 2 minutes (a loaded machine may take one to load the flow). */
    private fun until(done: () -> Boolean) {
        // Each pass runs queued main-looper work and sleeps 50 ms; on the deadline the loop
        // returns without failing, leaving the check to the caller.
        val end = System.currentTimeMillis() + 120_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    private fun waitFor(name: String): Fragment {
        // Matches by simple class name, so screens need not be imported; on timeout the error
        // names the screen on show and its tvHeading text, if any, which shows when an error
        // screen took its place.
        until { screen()?.javaClass?.simpleName == name }
        return screen()?.takeIf { it.javaClass.simpleName == name }
            ?: throw AssertionError("$name not shown; on show: ${screen()} ${screen()?.view?.findViewById<TextView>(R.id.tvHeading)?.text ?: ""}")
    }

    /**
     * Navigates through the activity's own navigation, then runs the looper so the destination is
     * shown.
     */
    private fun open(destination: NavigationDestination) = sdk.navigation.navigateTo(destination).also { shadowOf(Looper.getMainLooper()).idle() }

    /**
     * Throws when no screen is resumed or the view is missing.
     */
    private fun tap(id: Int) = screen()!!.requireView().findViewById<View>(id).performClick()

    /** Taps the view of the screen on show whose text is [text] (a list item). */
    private fun tap(text: String) {
        // Depth-first search for the first TextView whose text equals text exactly.
        fun find(view: View): View? = if (view is TextView && view.text.toString() == text) view
            else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        // The looper is run first so list rows exist before the search.
        shadowOf(Looper.getMainLooper()).idle()
        find(screen()!!.requireView())!!.performClick()
    }

    /** A photo of a page, as the gallery would give it. */
    private fun photo(): Uri {
        // An 800 by 500 JPEG is written to the cache; the content resolver is told to answer the
        // content URI with this file's stream.
        val file = File(app.cacheDir, "page.jpg")
        file.outputStream().use { Bitmap.createBitmap(800, 500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return Uri.parse("content://pictures.test/page.jpg").also { shadowOf(app.contentResolver).registerInputStream(it, file.inputStream()) }
    }

    @Test
    fun aUsDrivingLicenceGoesFromTheListThroughCountryStateAndHintToThePreview() {
        start("document-only")
        waitFor("SelectDocumentFragment")
        tap(R.id.tvCountries)
        waitFor("CountryPickFragment")
        // Picking United States returns to the document list; the driving licence is then chosen
        // by its displayed title.
        tap("United States")
        waitFor("SelectDocumentFragment")
        tap(documentTitle(sdk, DrivingLicense()))
        tap(R.id.btnNext)
        // A US driving licence asks for the state.
        waitFor("SelectCountryFragment")
        // Next stays disabled until a region is chosen.
        assertFalse(screen()!!.requireView().findViewById<View>(R.id.btnNext).isEnabled)
        tap(R.id.tvRegion)
        waitFor("StateProvincePickFragment")
        tap("California")
        waitFor("SelectCountryFragment")
        tap(R.id.btnNext)
        val hint = waitFor("DocumentHintFragment")
        // The hint receives the page with region CA, the code of the California pick.
        assertEquals("CA", (hint.requireArguments().getParcelable<DocPage<*>>("ARG_DOC_PAGE")!!.document).region)

        // The gallery's pick (the system picker answered here) becomes the preview's image.
        tap(R.id.btnActionSecondary)
        // The picker is started for a result with ACTION_GET_CONTENT; receiveResult answers it
        // with the photo's URI.
        val picker = shadowOf(sdk).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, picker.action)
        shadowOf(sdk).receiveResult(picker, Activity.RESULT_OK, Intent().setData(photo()))
        waitFor("DocumentPreviewFragment")

        // A licence's front must show a face (the run says this picture does); it is uploaded and
        // accepted, and the back page's hint follows.
        FacePresence.faceShown = true
        tap(R.id.ivUploadCTA)
        waitFor("DocumentUploadFragment")
        // The first hint fragment still has the same class name, so the wait also requires a
        // different instance.
        until { screen()?.javaClass?.simpleName == "DocumentHintFragment" && screen() !== hint }
        val back = waitFor("DocumentHintFragment").requireArguments().getParcelable<DocPage<*>>("ARG_DOC_PAGE")!!
        // The back page follows, at index 2; the server's input lists only the front page so far
        // and keeps region CA.
        assertEquals(2, back.index)
        val input = serverInput(koin.get<PrefetchDataHolder>().verificationId, "document-photo")["data"]!!.jsonObject
        assertEquals("[\"front\"]", input["pages"].toString())
        assertEquals("CA", input["region"]!!.jsonPrimitive.content)
    }

    @Test
    fun theOnlyCountryTheFlowTakesIsChosenForADocumentWithoutOne() {
        start("document-only")
        waitFor("SelectDocumentFragment")
        val holder = koin.get<PrefetchDataHolder>()
        // With AR as the flow's only country, the country screen picks it by itself, so Next works
        // straight away.
        holder.setFlowData(holder.verificationFlow.copy(supportedCountries = listOf("AR")))
        open(SelectCountryFragment.newInstance(NationalId(), 0, canOmit = false))
        waitFor("SelectCountryFragment")
        tap(R.id.btnNext)
        val hint = waitFor("DocumentHintFragment").requireArguments().getParcelable<DocPage<*>>("ARG_DOC_PAGE")!!
        assertEquals("AR", hint.document.country?.code)
    }

    @Test
    fun aPdfPickedForAPassportBecomesThePreviewImageAndIsUploaded() {
        start("document-only")
        waitFor("SelectDocumentFragment")
        // Opens the hint for the passport's page 1 directly, past the selection screens.
        open(DocumentHintFragment.destination(DocPage(Passport(Country("AR", "Argentina")), 1), 0, canOmit = false))
        waitFor("DocumentHintFragment")
        // The file picker's answer: a one-page PDF, its type given by the SDK's own file provider.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf")
        val pdf = File(app.cacheDir, "passport.pdf").apply {
            writeText("%PDF-1.4\n1 0 obj << /Type /Page /MediaBox [0 0 595 842] >> endobj\n%%EOF\n")
        }
        tap(R.id.btnActionSecondary)
        val picker = shadowOf(sdk).nextStartedActivityForResult.intent
        shadowOf(sdk).receiveResult(picker, Activity.RESULT_OK, Intent().setData(FileProvider.getUriForFile(app, FILE_PROVIDER_AUTHORITY, pdf)))
        val preview = waitFor("DocumentPreviewFragment").requireView().findViewById<ImageView>(R.id.ivMain)
        // The rendered page may reach the preview after the screen shows, so the test waits for a
        // drawable.
        until { preview.drawable != null }
        assertTrue(preview.drawable != null)

        FacePresence.faceShown = true
        tap(R.id.ivUploadCTA)
        // After this upload the document-only flow ends at success, and the server records a
        // passport.
        waitFor("VerificationSuccessFragment")
        val input = serverInput(koin.get<PrefetchDataHolder>().verificationId, "document-photo")
        assertEquals(200, input["status"]!!.jsonPrimitive.content.toInt())
        assertEquals("passport", input["data"]!!.jsonObject["documentType"]!!.jsonPrimitive.content)
    }

    @Test
    fun aRejectedUploadShowsItsErrorWithRetry() {
        start("document-only")
        waitFor("SelectDocumentFragment")
        val file = File(app.cacheDir, "back.jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, -32, 1, 2, 3)) }
        // The flow takes no Colombian documents.
        val page = DocPage(DrivingLicense(Country("CO", "Colombia")), 2)
        // The same path is given twice; the server refuses the Colombian licence, so the upload
        // ends on an error screen whose button reads retry.
        open(DocumentUploadFragment.newInstance(DocPageStep(page, 0, file.path, file.path), false, false))
        val error = waitFor("BaseErrorFragment").requireView()
        assertEquals(sdk.getString(R.string.metamap_label_retry), error.findViewById<TextView>(R.id.btnPrimary).text.toString())
    }

    @Test
    fun aProofOfResidenceIsUploadedAndTheFlowGoesOn() {
        start("all-steps")
        // Waits until the prefetch screen has given way to the flow's first screen, meaning the
        // flow has loaded.
        until { screen().let { it != null && it !is DataPrefetchFragment } }
        val file = File(app.cacheDir, "bill.jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, -32, 4)) }
        // The flow's second document group is the proof of residence.
        open(DocumentUploadFragment.newInstance(DocPageStep(DocPage(ProofOfResidency(Country("MX", "Mexico")), 1), 1, file.path, file.path), false, false))
        val upload = waitFor("DocumentUploadFragment")
        // Leaving the upload screen for anything but another upload or an error means the document
        // was accepted.
        until { screen().let { it != null && it !== upload } }
        assertTrue(screen()!!.javaClass.simpleName !in listOf("DocumentUploadFragment", "BaseErrorFragment"))
    }

    @Test
    fun skipOnASkippableDocumentMovesOnAndTheServerRecordsIt() {
        start("all-steps")
        until { screen().let { it != null && it !is DataPrefetchFragment } }
        val holder = koin.get<PrefetchDataHolder>()
        // The last document step of all-steps is the custom one, which can be skipped.
        val custom = holder.verificationFlow.steps.filterIsInstance<DocumentVerificationStep>().last()
        open(SelectDocumentFragment.newInstance(custom))
        val select = waitFor("SelectDocumentFragment")
        tap(R.id.utvSkip)
        until { screen().let { it != null && it !== select } }
        assertTrue(screen() !== select)
        // After the skip the server shows skipped true on custom-document-photo.
        assertEquals("true", serverInput(holder.verificationId, "custom-document-photo")["data"]!!.jsonObject["skipped"]!!.jsonPrimitive.content)
    }

    @Test
    fun theConsentScreenSendsTheConsentOnceTicked() {
        start("all-steps")
        until { screen().let { it != null && it !is DataPrefetchFragment } }
        val holder = koin.get<PrefetchDataHolder>()
        // Without an uploaded document that asks for it, the consent screen moves on at once.
        open(DocumentConsentFragment.consentNavigation(false))
        // With no uploaded document asking for consent, the screen goes on at once, so it is not
        // on show after open.
        assertFalse(screen() is DocumentConsentFragment)

        // A Colombian national id in the runtime repo makes consent needed.
        koin.get<DocumentConsentRuntimeRepo>().documents.add(NationalId(Country("CO", "Colombia")))
        open(DocumentConsentFragment.consentNavigation(false))
        waitFor("DocumentConsentFragment")
        // Continue stays disabled until the box is ticked; afterwards the server's
        // additional-consent input has status 200.
        assertFalse(screen()!!.requireView().findViewById<View>(R.id.btnContinue).isEnabled)
        tap(R.id.cbConsent)
        tap(R.id.btnContinue)
        until { screen() !is DocumentConsentFragment }
        assertEquals(200, serverInput(holder.verificationId, "additional-consent")["status"]!!.jsonPrimitive.content.toInt())
    }
}
