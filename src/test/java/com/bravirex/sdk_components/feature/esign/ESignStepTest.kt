/*
 * Drives the e-sign step inside a Robolectric activity and checks the results against the test
 * server. setUp starts the SDK's Koin graph through its start-up provider, starts a Host activity,
 * and trims a joined all-steps flow down to its e-sign step. Each test opens the step through the
 * navigation, then reads, accepts and signs documents through the views of the current
 * SignDocFragment page. It then fetches the verification's inputs over the SDK's HttpClient to see
 * what the server recorded. top() and page() find screens through three nested fragment managers,
 * so they work only after openESign. tearDown disconnects the socket and stops Koin, so each test
 * gets a new graph.
 */
package com.bravirex.sdk_components.feature.esign

import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.recyclerview.widget.RecyclerView
import caldebex.module.iovation.private_.PrefetchDataHolder
import caldebex.module.iovation.private_.SdkKoinComponent
import caldebex.module.iovation.private_.SdkKoinContext
import com.bravirex.metamap_sdk.R
import com.bravirex.metamap_sdk.SdkStartUpProvider
import com.bravirex.metamap_sdk.metadata.Environment
import com.bravirex.sdk_components.common.managers.socket.SocketManager
import com.bravirex.sdk_components.common.models.clean.prefetch.PrefetchConfig
import com.bravirex.sdk_components.common.models.clean.verification.ESignVerificationStep
import com.bravirex.sdk_components.di.VerificationActivityScope
import com.bravirex.sdk_components.featue_common.navigation.MetamapNavigation
import com.bravirex.sdk_components.featue_common.ui.common.VerificationSuccessFragment
import com.bravirex.sdk_components.featue_common.ui.error.BaseErrorFragment
import com.bravirex.sdk_components.feature.ConnectionAndWebScreensTest
import com.bravirex.sdk_components.joinStubFlow
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsText
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.util.Locale

/**
 * The e-sign step of the stub server's all-steps flow (two documents, touch signature required).
 * PdfRenderer's pdfium has no Robolectric build: the project's stand-in (stubs/robolectric) renders the pages.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class ESignStepTest {

    /**
     * Applies the SDK theme before super.onCreate so that inflated views resolve its attributes.
     * It then hosts the navigation fragment in a container with the nav_host_fragment id, which is
     * where top() starts its search.
     */
    class Host : AppCompatActivity(), SdkKoinComponent {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.MetamapSdkTheme)
            super.onCreate(savedInstanceState)
            setContentView(FragmentContainerView(this).apply { id = R.id.nav_host_fragment })
            // The fragment is added only on first creation, because after controller.recreate()
            // the fragment manager restores the nav host itself and a second add would give two.
            // commitNow attaches it before setup() returns.
            if (savedInstanceState == null) {
                supportFragmentManager.beginTransaction().add(R.id.nav_host_fragment, ConnectionAndWebScreensTest.NavHost()).commitNow()
            }
        }
    }

    /**
     * Set in setUp, and every helper reaches the screens through controller.get().
     */
    private lateinit var controller: ActivityController<Host>
    /**
     * Id of the verification joined in setUp, used by serverInput to fetch the server's record.
     */
    private lateinit var verificationId: String
    /**
     * A getter rather than a stored value, so each access reads the Koin instance of the current
     * test's graph after tearDown has stopped the previous one.
     */
    private val koin get() = SdkKoinContext.koin

    @Before
    fun setUp() {
        // Creating the provider starts the SDK's Koin graph, which must exist before the activity
        // is built or the holder is fetched.
        Robolectric.buildContentProvider(SdkStartUpProvider::class.java).create()
        controller = Robolectric.buildActivity(Host::class.java).setup()
        // Registers png under Robolectric's MimeTypeMap so that lookups of that extension return
        // image/png.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png")
        // The environment is configured on the holder before the flow data is set on it.
        val holder = koin.get<PrefetchDataHolder>().apply { setConfig(PrefetchConfig(environment = Environment.Production)) }
        val flow = joinStubFlow("all-steps").verification
        // The flow's e-sign step alone, so the router opens it first and the final screen after it.
        holder.setFlowData(flow.copy(steps = flow.steps.filterIsInstance<ESignVerificationStep>()))
        // Read after setFlowData so that the id belongs to the joined verification.
        verificationId = holder.verificationId
    }

    @After
    fun tearDown() {
        koin.get<SocketManager>().disconnect()
        SdkKoinContext.getKoinApplication()?.close()
        SdkKoinContext.stop()
    }

    /**
     * Runs every task queued on the paused main looper.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Checks done every 20 ms and runs the main looper between checks, so that work posted to it
     * from network threads can proceed. The assertion fails with the given label once 45 s have
     * passed.
     */
    private fun await(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 45_000
        while (!done()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            idle()
            Thread.sleep(20)
        }
    }

    /**
     * Walks from the activity's manager to the NavHost fragment, then to the fragment in its
     * nav_host_container, which is the screen the navigation shows. Either !! throws if that level
     * is missing.
     */
    private fun top(): Fragment = controller.get().supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        .childFragmentManager.findFragmentById(R.id.nav_host_container)!!

    /**
     * The cast throws unless the top screen's fragmentContainer holds a SignDocFragment, so this
     * works only while the e-sign host is shown.
     */
    private fun page(): SignDocFragment = top().childFragmentManager.findFragmentById(R.id.fragmentContainer) as SignDocFragment

    /**
     * Searches only the current page's views, so after btnNext the ids resolve against the newer
     * page.
     */
    private fun <T : View> view(id: Int): T = page().requireView().findViewById(id)

    /**
     * performClick runs listeners synchronously; the idle afterwards lets any transactions and
     * navigation they posted run.
     */
    private fun tap(view: View) = view.performClick().also { idle() }

    /**
     * Builds the navigation in a new activity scope, with the activity as its parameter. Because
     * setUp left only the e-sign step, the next step is the e-sign host.
     */
    private fun openESign() {
        VerificationActivityScope().get<MetamapNavigation> { parametersOf(controller.get()) }
            .goToNextStep()
        idle()
        assertTrue(top() is ESignHostFragment)
    }

    /** Waits for the page's document to download and its pages to show, then reads it to the end. */
    private fun readDocument() {
        val pages = view<RecyclerView>(R.id.rvPdfPages)
        // Waits until the adapter holds pages and the RecyclerView has laid out at least one of
        // them.
        await("the pages") { (pages.adapter?.itemCount ?: 0) > 0 && pages.childCount > 0 }
        assertTrue((pages.getChildAt(0) as ImageView).drawable != null)
        // The page's ARG_INDEX argument selects which downloaded file to check.
        assertTrue(page().viewModel.getDownloadedPath(page().requireArguments().getInt("ARG_INDEX"))!!.endsWith(".pdf"))
        // Scrolls far past the last page. The test expects btnNext to become enabled only after
        // this scroll.
        pages.scrollBy(0, 10_000)
        idle()
    }

    /**
     * Blocks on a GET of the server's record of the verification. first throws
     * NoSuchElementException if there is no electronic-signature input.
     */
    private fun serverInput(): JSONObject = runBlocking {
        val text = koin.get<HttpClient>().get("stub/verifications/$verificationId").bodyAsText()
        val inputs = JSONObject(text).getJSONArray("inputs")
        (0 until inputs.length()).map { inputs.getJSONObject(it) }.first { it.getString("id") == "electronic-signature" }
    }

    /**
     * Sends one stroke: down at (40,60), move to (120,80), up at (200,100). Each event uses the
     * current uptime as both its down time and event time.
     */
    private fun draw(pad: View) = listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP).forEachIndexed { i, action ->
        val time = SystemClock.uptimeMillis()
        pad.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 40f + 80 * i, 60f + 20 * i, 0))
    }

    @Test
    fun documentsAreReadAcceptedAndSignedByTouch() {
        openESign()
        // The title counts the document's position, 1 of 2 here.
        assertEquals("Electronic signature (1/2)", view<TextView>(R.id.tvTitle).text.toString())
        // Next stays disabled until the document has been read to its end.
        assertFalse(view<View>(R.id.btnNext).isEnabled)
        readDocument()
        assertTrue(view<View>(R.id.btnNext).isEnabled)
        tap(view(R.id.btnNext))

        assertEquals("Electronic signature (2/2)", view<TextView>(R.id.tvTitle).text.toString())
        // Only the second and last document shows the name and signature form.
        assertTrue(view<View>(R.id.clSignatureContainer).isShown)
        readDocument()
        val name = view<EditText>(R.id.etName)
        // A name with digits shows the error and keeps Sign disabled; a letters-only name with an
        // accent clears both.
        name.setText("Ana 123")
        assertTrue(view<View>(R.id.tvError).isShown)
        assertFalse(view<View>(R.id.btnSign).isEnabled)
        name.setText("Ana Gómez")
        assertFalse(view<View>(R.id.tvError).isShown)
        assertTrue(view<View>(R.id.btnSign).isEnabled)
        tap(view(R.id.btnSign))

        // Once the touch signature screen shows, the server already holds the name and an
        // acceptance for each document.
        await("the touch signature") { top() is ESignatureTouchSignFragment }
        val accepted = serverInput().getJSONObject("data")
        assertEquals("Ana Gómez", accepted.getString("name"))
        // The keys are sorted because JSONObject gives no key order.
        assertEquals(listOf("privacy", "terms"), accepted.getJSONObject("documents").keys().asSequence().sorted().toList())

        // An empty pad can't be sent; a stroke enables the upload and clearing takes it back.
        val root = top().requireView()
        val pad = root.findViewById<View>(R.id.signaturePad)
        val upload = root.findViewById<View>(R.id.uploadButton)
        // The upload button starts disabled while the pad is empty.
        assertFalse(upload.isEnabled)
        draw(pad)
        assertTrue(upload.isEnabled)
        tap(root.findViewById(R.id.clearButton))
        assertFalse(upload.isEnabled)
        draw(pad)
        // A fresh stroke after clearing gives the picture that is uploaded.
        tap(upload)

        // The upload completes the only step, so the final screen follows.
        await("the final screen") { top() is VerificationSuccessFragment }
        val signed = serverInput()
        assertEquals(200, signed.getInt("status"))
        assertEquals("picture.png", signed.getJSONObject("data").getString("signatureFile"))
        assertTrue(signed.getJSONObject("data").getBoolean("completed"))
    }

    @Test
    fun turningTheDeviceOnTheSecondPageKeepsOnePageToGoBackTo() {
        openESign()
        readDocument()
        tap(view(R.id.btnNext))
        // Recreating the activity after moving to page 2 must restore the single back-stack entry
        // and not add another.
        controller.recreate()
        idle()
        assertEquals(1, top().childFragmentManager.backStackEntryCount)
        assertEquals("Electronic signature (2/2)", view<TextView>(R.id.tvTitle).text.toString())
    }

    @Test
    fun acceptingWithoutReadingEveryDocumentShowsTheError() {
        openESign()
        readDocument()
        // The last document's signature without the first one signed: the server refuses it.
        page().viewModel.submitSignature("Ana", 1)
        await("the error screen") { top() is BaseErrorFragment }
        // optJSONObject returns null for an absent key, so the chain yields null when the server
        // recorded no documents.
        assertEquals(null, serverInput().optJSONObject("data")?.optJSONObject("documents"))
    }

    @Test
    fun documentsSignedOnAPersianDeviceAreAccepted() {
        openESign()
        readDocument()
        // Saved so the finally block restores it for later tests even if the waits fail.
        val locale = Locale.getDefault()
        // Persian writes its own digits; the signing times must still reach the server as ASCII.
        Locale.setDefault(Locale("fa"))
        try {
            // Signing document 0 before submitting index 1 keeps the order that the error test
            // shows the server requires.
            page().viewModel.signDocument(0)
            page().viewModel.submitSignature("Ana", 1)
            await("the touch signature") { top() is ESignatureTouchSignFragment }
        } finally {
            Locale.setDefault(locale)
        }
        val documents = serverInput().getJSONObject("data").getJSONObject("documents")
        // The regex allows only ASCII digits, T, colons, dots and dashes, ending in Z.
        assertTrue(documents.getString("terms").matches(Regex("[0-9T:.-]+Z")))
    }
}
