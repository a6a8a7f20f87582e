/*
 * Drives the example host and the SDK's VerificationActivity together under Robolectric, with real
 * calls to the stub server. Each test calls startHost first, launches the SDK activity, then steps
 * through screens with waitForScreen. That helper idles the main looper, polls the nav host's
 * resumed primary fragment and hands each new one to saveScreen. shots, flowName and lastScreen
 * are shared by these helpers and name the PNGs in order. tearDown resets the language,
 * disconnects the socket and stops the Koin context so the next test starts a fresh one.
 */
package com.bravirex.example

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import caldebex.module.iovation.private_.LocaleManager
import caldebex.module.iovation.private_.PrefetchDataHolder
import caldebex.module.iovation.private_.SdkKoinContext
import com.bravirex.metamap_sdk.MetamapResult
import com.bravirex.metamap_sdk.MetamapSdk
import com.bravirex.metamap_sdk.R
import com.bravirex.metamap_sdk.SdkStartUpProvider
import com.bravirex.sdk_components.common.managers.socket.SocketManager
import com.bravirex.sdk_components.common.models.clean.Language
import com.bravirex.sdk_components.common.models.clean.MetadataProxy
import com.bravirex.sdk_components.common.models.clean.verification.DocumentVerificationStep
import com.bravirex.sdk_components.featue_common.ui.common.ExitFragment
import com.bravirex.sdk_components.featue_common.ui.common.VerificationSuccessFragment
import com.bravirex.sdk_components.featue_common.ui.verification.VerificationActivity
import com.bravirex.sdk_components.feature.document.fragment.SelectDocumentFragment
import com.bravirex.sdk_components.feature.document.required_doc.RequiredDocumentsFragment
import com.bravirex.sdk_components.feature.iprestrictions.fragment.VpnDetectedFragment
import com.bravirex.sdk_components.feature.prefetch.DataPrefetchFragment
import com.bravirex.sdk_components.feature.start_verification.LanguageSelectFragment
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsText
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The example host under Robolectric against the stub server (the README's start command): it taps
 * the start button, follows the SDK's screens from the prefetch screen on and saves a PNG of each
 * one to target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class ExampleHostTest {

    /**
     * Counts the screenshots taken in the test, so file names sort in the order the screens
     * appeared; flowName is their prefix.
     */
    private var shots = 0
    private var flowName = "example"
    /**
     * Records the last screen saved, so each fragment is saved once however often it is polled,
     * and a failed wait can name where the flow stopped.
     */
    private var lastScreen: Fragment? = null
    private lateinit var host: ExampleHostActivity
    private lateinit var sdk: ActivityScenario<VerificationActivity>

    @After
    fun tearDown() {
        // The first test switches the saved language to Spanish; setting it back keeps later tests
        // in English.
        LocaleManager.setLanguageId("en")
        // Disconnects while the Koin application still exists to hand out the SocketManager,
        // before it is closed.
        SdkKoinContext.getKoinApplication()?.koin?.get<SocketManager>()?.disconnect()
        SdkKoinContext.getKoinApplication()?.close()
        SdkKoinContext.stop()
    }

    @Test
    fun startButtonRunsTheFlowAndTheHostGetsItsIds() {
        startHost()
        saveScreen(host, "example-host")
        host.startButton.performClick()
        // The click does not open the SDK here: Robolectric only records the intent, which the
        // test then launches itself.
        val started = shadowOf(host).nextStartedActivityForResult
        val extras = started.intent.extras!!
        assertEquals(ExampleHostActivity.CLIENT_ID, extras.getString("ARG_CLIENT_ID"))
        assertEquals(ExampleHostActivity.FLOW_ID, extras.getString("ARG_FLOW_ID"))
        // The metadata crosses as a MetadataProxy of strings: the environment by name, the color
        // as #AARRGGBB and host values as given.
        val metadata = extras.getParcelable("ARG_METADATA", MetadataProxy::class.java)!!.values
        assertEquals(mapOf("environment" to "staging", "buttonColor" to "#FF00796B", "userId" to "example-user"), metadata)

        // The prefetch screen loads the verification and opens the flow's first screen.
        sdk = ActivityScenario.launchActivityForResult(started.intent)
        waitForScreen { it !is DataPrefetchFragment }

        // The language button opens the language screen with the flow's steps; its start button
        // restarts the flow in the chosen language.
        onSdk { it.findViewById<View>(R.id.tvToolbarLanguage).performClick() }
        val languages = waitForScreen { it is LanguageSelectFragment }.requireView()
        val steps = languages.findViewById<RecyclerView>(R.id.stepsList)
        // The steps list fills later; waiting for a non-empty adapter keeps the clicks below off a
        // screen that is still loading.
        waitFor { steps.adapter?.itemCount?.takeIf { it > 0 } }
        // A RecyclerView binds rows only once laid out, so measuring it and laying it out in a
        // large box makes the Spanish row exist to click.
        val list = languages.findViewById<RecyclerView>(R.id.languagesList).apply { measure(0, 0); layout(0, 0, 1000, 4000) }
        // Relies on the rows following Language's declaration order, so the enum's ordinal is the
        // row position.
        list.findViewHolderForAdapterPosition(Language.SPANISH.ordinal)!!.itemView.performClick()
        languages.findViewById<View>(R.id.startButton).performClick()
        waitForScreen { it !is DataPrefetchFragment && it !is LanguageSelectFragment }
        assertEquals("es", LocaleManager.getSavedCode())

        // The flow started again from the loading screen: its one step leads to the final screen.
        onSdk { it.navigation.goToNextStep() }
        waitForScreen { it is VerificationSuccessFragment }

        // Done finishes the flow and hands the verification's ids back to the host.
        val holder = SdkKoinContext.koin.get<PrefetchDataHolder>()
        val ids = "verification ${holder.verificationId}, identity ${holder.identityId}"
        // The host's own values went with the new verification, and the server keeps them.
        val server = runBlocking { SdkKoinContext.koin.get<HttpClient>().get("stub/verifications/${holder.verificationId}").bodyAsText() }
        assertEquals("example-user", JSONObject(server).getJSONObject("metadata").getString("userId"))
        onSdk { it.findViewById<View>(R.id.vBtnDone).performClick() }
        // ActivityScenario does not route the result to the host, so the test delivers it. The
        // host's launcher then parses it through StartVerification and sets the text.
        shadowOf(host).receiveResult(started.intent, sdk.result.resultCode, sdk.result.resultData)
        assertEquals(Activity.RESULT_OK, sdk.result.resultCode)
        assertEquals("Verified: $ids", host.resultText.text.toString())
    }

    @Test
    fun aRefusedVpnOpensTheVpnScreenFirstAndClosingHandsACancel() {
        // Set before anything is saved, so all of this test's screenshots carry the flow's name.
        flowName = "vpn-critical"
        startHost()
        // This test skips the host's button and builds the intent through MetamapSdk for the
        // vpn-critical flow.
        val intent = MetamapSdk.createIntent(host, ExampleHostActivity.CLIENT_ID, "vpn-critical")
        sdk = ActivityScenario.launchActivityForResult(intent)
        val vpn = waitForScreen { it !is DataPrefetchFragment }
        assertTrue(vpn.requireArguments().getBoolean("ARG_CRITICAL"))

        // With a verification under way, the toolbar's close button asks to confirm: continue goes
        // back, cancel ends the flow with a cancel for the host.
        onSdk { it.findViewById<View>(R.id.tvToolbarClose).performClick() }
        // Continue has to lead back to the VPN screen, which shows the dialog left the flow where
        // it was.
        waitForScreen { it is ExitFragment }.requireView().findViewById<View>(R.id.continueButton).performClick()
        waitForScreen { it is VpnDetectedFragment }
        onSdk { it.findViewById<View>(R.id.tvToolbarClose).performClick() }
        waitForScreen { it is ExitFragment }.requireView().findViewById<View>(R.id.cancelButton).performClick()
        // Cancel finishes the SDK activity; MetamapResult.from reads its code and data into a
        // result whose isDone is false.
        assertFalse(MetamapResult.from(sdk.result.resultCode, sdk.result.resultData).isDone)
    }

    @Test
    fun aStepListThatShrinksStillShowsTheStepAfterTheOneOnShow() {
        flowName = "all-steps"
        startHost()
        sdk = ActivityScenario.launchActivityForResult(MetamapSdk.createIntent(host, ExampleHostActivity.CLIENT_ID, "all-steps"))
        // The location step, then the list of documents to bring before the first document step.
        waitForScreen { it !is DataPrefetchFragment }
        // Calling the activity's navigation directly moves past the step without filling in its
        // screen.
        onSdk { it.navigation.goToNextStep() }
        waitForScreen { it is RequiredDocumentsFragment }
        onSdk { it.navigation.goToNextStep() }
        val first = waitForScreen { it is SelectDocumentFragment }

        // A room update drops the step on show from the list: the next one is the step after it.
        val holder = SdkKoinContext.koin.get<PrefetchDataHolder>()
        val steps = holder.verificationFlow.steps
        // The stepIndex in a document screen's step argument tells which document step it shows.
        fun group(screen: Fragment) = screen.requireArguments().getParcelable(STEP, DocumentVerificationStep::class.java)!!.stepIndex
        val onShow = steps.indexOfFirst { it is DocumentVerificationStep && it.stepIndex == group(first) }
        // For example, if the step on show sits at position 3, the new list lacks position 3, and
        // the next screen must carry the stepIndex of old position 4.
        holder.setSteps(steps.filterIndexed { i, _ -> i != onShow })
        onSdk { it.navigation.goToNextStep() }
        // steps still holds the old list, so steps[onShow + 1] is the step that followed the
        // dropped one; any screen other than first ends the wait.
        assertEquals((steps[onShow + 1] as DocumentVerificationStep).stepIndex, group(waitForScreen { it !== first }))
    }

    private companion object {
        /**
         * The argument key under which document screens receive their DocumentVerificationStep.
         */
        const val STEP = "ARG_DOCUMENT_VERIFICATION_STEP"
    }

    private fun startHost() {
        // The platform creates the library's start-up provider when the host app starts.
        Robolectric.buildContentProvider(SdkStartUpProvider::class.java).create()
        // setup() takes the activity through create, start and resume, so its views are laid out
        // for the first screenshot.
        host = Robolectric.buildActivity(ExampleHostActivity::class.java).setup().get()
    }

    /**
     * onActivity runs the block on the main thread with the live activity and returns after it, so
     * result is set when read; the cast passes a null T through unchanged.
     */
    private fun <T> onSdk(block: (VerificationActivity) -> T): T {
        var result: T? = null
        sdk.onActivity { result = block(it) }
        @Suppress("UNCHECKED_CAST")
        return result as T
    }

    private fun <T : Any> waitFor(found: () -> T?): T {
        // Up to a minute: the machine may be loaded.
        repeat(1200) {
            shadowOf(Looper.getMainLooper()).idle()
            found()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("Not reached; on show: $lastScreen")
    }

    /** Runs the main looper until the nav host shows a screen that [done] accepts, saving each new one. */
    private fun waitForScreen(done: (Fragment) -> Boolean): Fragment = waitFor {
        onSdk { activity ->
            val navHost = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            // Only a resumed primary fragment counts, so a screen mid-transition is neither saved
            // nor accepted. A new screen is saved before done is asked, so screens passed through
            // are saved too.
            navHost.childFragmentManager.primaryNavigationFragment?.takeIf { it.isResumed }?.also { screen ->
                if (screen !== lastScreen) {
                    lastScreen = screen
                    saveScreen(activity, screen.javaClass.simpleName)
                }
            }?.takeIf(done)
        }
    }

    private fun saveScreen(activity: Activity, name: String) {
        val root = activity.window.decorView
        // Draws the whole decor view at its current size, so the window must already be laid out;
        // a zero width or height makes createBitmap throw.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val dir = File("target/screens").apply { mkdirs() }
        // For example, the third shot of the vpn-critical flow on the exit screen is named
        // vpn-critical-02-ExitFragment.png.
        File(dir, "%s-%02d-%s.png".format(flowName, shots++, name)).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
