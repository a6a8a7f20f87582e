package com.bravirex.example

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentFactory
import caldebex.module.iovation.private_.ApiResult
import caldebex.module.iovation.private_.PrefetchDataHolder
import caldebex.module.iovation.private_.SdkKoinContext
import caldebex.module.iovation.private_.SocketState
import com.bravirex.metamap_sdk.MetamapSdk
import com.bravirex.metamap_sdk.R
import com.bravirex.metamap_sdk.SdkStartUpProvider
import com.bravirex.sdk_components.common.managers.socket.SocketManager
import com.bravirex.sdk_components.common.models.clean.MetadataProxy
import com.bravirex.sdk_components.common.models.clean.prefetch.PrefetchConfig
import com.bravirex.sdk_components.common.models.clean.prefetch.PrefetchedData
import com.bravirex.sdk_components.featue_common.navigation.MetamapNavGraph
import com.bravirex.sdk_components.featue_common.ui.verification.VerificationActivity
import com.bravirex.sdk_components.feature_data.prefetch.data.remote.InitializationApi
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.android.controller.ActivityController
import java.io.File

/**
 * The example host under Robolectric against the stub server (the README's start command): it taps
 * the start button, follows the SDK's screens and saves a PNG of each one to target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class ExampleHostTest {

    private var shots = 0
    private var flowName = "example"
    private var lastScreen: Fragment? = null

    @Test
    fun startButtonRunsTheFlowAndTheHostGetsItsIds() {
        // The platform creates the library's start-up provider when the host app starts.
        Robolectric.buildContentProvider(SdkStartUpProvider::class.java).create()
        val host = Robolectric.buildActivity(ExampleHostActivity::class.java).setup().get()
        saveScreen(host, "example-host")
        host.startButton.performClick()

        val started = shadowOf(host).nextStartedActivityForResult
        val extras = started.intent.extras!!
        assertEquals(ExampleHostActivity.CLIENT_ID, extras.getString("ARG_CLIENT_ID"))
        assertEquals(ExampleHostActivity.FLOW_ID, extras.getString("ARG_FLOW_ID"))
        val metadata = extras.getParcelable("ARG_METADATA", MetadataProxy::class.java)!!.values
        assertEquals(mapOf("environment" to "staging", "buttonColor" to "#FF1F4BD8", "userId" to "example-user"), metadata)

        val controller = startSdk(started.intent, ExampleHostActivity.FLOW_ID)
        val sdk = controller.get()
        val holder = SdkKoinContext.koin.get<PrefetchDataHolder>()

        // With a verification under way, the toolbar's close button asks to confirm; continue goes back.
        sdk.findViewById<View>(R.id.tvToolbarClose).performClick()
        waitForScreen(sdk) { it.javaClass.simpleName == "ExitFragment" }
        sdk.findViewById<View>(R.id.continueButton).performClick()
        waitForScreen(sdk) { it.isStandInFor(MetamapNavGraph.START_DESTINATION) }

        // The language button opens the language screen.
        sdk.findViewById<View>(R.id.tvToolbarLanguage).performClick()
        waitForScreen(sdk) { it.javaClass.name == LANGUAGE_SCREEN }
        sdk.navigation.goBack()
        waitForScreen(sdk) { it.isStandInFor(MetamapNavGraph.START_DESTINATION) }

        // Every step of this flow whose screen is built is done, so the final screen follows.
        openFirstScreen(sdk)
        waitForScreen(sdk) { it.javaClass.simpleName == "VerificationSuccessFragment" }

        // Done finishes the flow and hands the verification's ids back to the host.
        val verificationId = holder.verificationId
        val identityId = holder.identityId
        sdk.findViewById<View>(R.id.vBtnDone).performClick()
        assertTrue(sdk.isFinishing)
        val sdkShadow = shadowOf(sdk)
        assertEquals(Activity.RESULT_OK, sdkShadow.resultCode)
        shadowOf(host).receiveResult(started.intent, sdkShadow.resultCode, sdkShadow.resultIntent)
        assertEquals("Verified: verification $verificationId, identity $identityId", host.resultText.text.toString())
        // The finished activity goes away, and the SDK's context with it.
        controller.pause().stop().destroy()
    }

    @Test
    fun aVpnThatTheFlowRefusesOpensTheVpnScreenFirst() {
        Robolectric.buildContentProvider(SdkStartUpProvider::class.java).create()
        flowName = "vpn-critical"
        val host = Robolectric.buildActivity(ExampleHostActivity::class.java).setup().get()
        val sdk = startSdk(MetamapSdk.createIntent(host, ExampleHostActivity.CLIENT_ID, "vpn-critical"), "vpn-critical").get()
        openFirstScreen(sdk)
        val screen = waitForScreen(sdk) { it.javaClass.simpleName == "VpnDetectedFragment" }
        assertTrue(screen.requireArguments().getBoolean("ARG_CRITICAL"))
    }

    private fun startSdk(intent: Intent, flowId: String): ActivityController<VerificationActivity> {
        standInForScreensNotYetBuilt()
        @Suppress("UNCHECKED_CAST")
        val sdkClass = Class.forName(intent.component!!.className) as Class<VerificationActivity>
        val controller = Robolectric.buildActivity(sdkClass, intent).setup()
        waitForScreen(controller.get()) { it.isStandInFor(MetamapNavGraph.START_DESTINATION) }
        prefetch(flowId)
        return controller
    }

    /** As the prefetch screen does once the verification is loaded. */
    private fun openFirstScreen(sdk: VerificationActivity) {
        sdk.navigation.onDataPrefetched()
        sdk.navigation.connectionDataDestination()?.let(sdk.navigation::navigateTo) ?: sdk.navigation.showFinalScreen()
    }

    /**
     * Screens of other steps that are not built yet, and the prefetch screen, get a
     * blank stand-in that tells which screen it stands for; [prefetch] loads the verification as the
     * prefetch screen's view model does.
     */
    private fun standInForScreensNotYetBuilt() {
        val factory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment = try {
                // The prefetch screen has a test of its own; here [prefetch] loads the flow.
                if (className == MetamapNavGraph.START_DESTINATION) {
                    throw Fragment.InstantiationException(className, null)
                }
                super.instantiate(classLoader, className)
            } catch (notBuilt: Fragment.InstantiationException) {
                ScreenStandIn().also { it.screenClass = className }
            }
        }
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityPreCreated(activity: Activity, savedInstanceState: Bundle?) {
                (activity as? FragmentActivity)?.supportFragmentManager?.fragmentFactory = factory
            }
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
            override fun onActivityStarted(activity: Activity) = Unit
            override fun onActivityResumed(activity: Activity) = Unit
            override fun onActivityPaused(activity: Activity) = Unit
            override fun onActivityStopped(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
            override fun onActivityDestroyed(activity: Activity) = Unit
        })
    }

    class ScreenStandIn : Fragment() {
        var screenClass = ""
    }

    private fun Fragment.isStandInFor(className: String) = this is ScreenStandIn && screenClass == className

    /** Token, new verification and the socket's room, through the SDK's own classes. */
    private fun prefetch(flowId: String) = runBlocking {
        val koin = SdkKoinContext.koin
        val api = koin.get<InitializationApi>()
        val token = api.createAuthToken(ExampleHostActivity.CLIENT_ID, flowId) as ApiResult.Success
        val created = api.createVerification(token.data.accessToken, flowId, "example", null, "", "en")
            as ApiResult.Success
        val holder = koin.get<PrefetchDataHolder>()
        holder.setPrefetchedData(PrefetchedData(created.data.accessToken, created.data.verificationId, created.data.identityId,
            token.data.accessToken, PrefetchConfig()))
        val socketManager = koin.get<SocketManager>()
        // Listening starts before connecting: the countries that follow the room may replace its state.
        val joining = async(start = CoroutineStart.UNDISPATCHED) {
            withTimeout(60_000) { socketManager.stateFlowReadOnly.filterIsInstance<SocketState.Joined>().first() }
        }
        socketManager.connect()
        val joined = joining.await()
        holder.setFlowData(joined.verification)
        holder.setInputs(joined.inputs)
    }

    /** Runs the main looper until the nav host shows a screen that [done] accepts, saving each new one. */
    private fun waitForScreen(activity: VerificationActivity, done: (Fragment) -> Boolean): Fragment {
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            val screen = navHost.childFragmentManager.primaryNavigationFragment
            if (screen != null && screen.isResumed) {
                if (screen !== lastScreen) {
                    lastScreen = screen
                    val name = (screen as? ScreenStandIn)?.let { "stand-in-" + it.screenClass.substringAfterLast('.') }
                    saveScreen(activity, name ?: screen.javaClass.simpleName)
                }
                if (done(screen)) return screen
            }
            Thread.sleep(50)
        }
        throw AssertionError("Not shown; on show: ${navHost.childFragmentManager.primaryNavigationFragment}")
    }

    private companion object {
        const val LANGUAGE_SCREEN = "com.bravirex.sdk_components.feature.start_verification.LanguageSelectFragment"
    }

    private fun saveScreen(activity: Activity, name: String) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val dir = File("target/screens").apply { mkdirs() }
        File(dir, "%s-%02d-%s.png".format(flowName, shots++, name)).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
