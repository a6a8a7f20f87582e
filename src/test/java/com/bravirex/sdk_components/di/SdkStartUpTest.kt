/*
 * Checks, under Robolectric, three things that share process-wide state: the SDK's separate Koin
 * context over a verification's lifecycle, the saving of session data through a parcel, and how
 * the crash reporter chains the uncaught-exception handler. The first test starts a host Koin and
 * the start-up provider, then drives activities through create and destroy. It expects that only
 * an SdkScreen starts the SDK context and only its finishing stops it. GlobalContext,
 * SdkKoinContext and the default exception handler outlive a test, so tearDown and the last test
 * put them back.
 */
package com.bravirex.sdk_components.di

import android.app.Activity
import android.os.Bundle
import android.os.Parcel
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import caldebex.module.iovation.private_.DeviceInfo
import caldebex.module.iovation.private_.PrefetchDataHolder
import caldebex.module.iovation.private_.PrefetchDataSaveStateHandler
import caldebex.module.iovation.private_.SdkKoinComponent
import caldebex.module.iovation.private_.SdkKoinContext
import com.bravirex.metamap_sdk.SdkStartUpProvider
import com.bravirex.sdk_components.common.managers.socket.SocketManager
import com.bravirex.sdk_components.common.models.clean.prefetch.PrefetchConfig
import com.bravirex.sdk_components.common.models.clean.prefetch.PrefetchedData
import com.bravirex.sdk_components.common.models.clean.verification.BiometryType
import com.bravirex.sdk_components.common.models.clean.verification.VerificationFlow
import com.bravirex.sdk_components.common.models.clean.verification.VerificationPatterns
import com.bravirex.sdk_components.common.models.clean.verification.WebVerificationStep
import com.bravirex.sdk_components.crash_reporter.reporter.CrashReporter
import com.bravirex.sdk_components.crash_reporter.reporter.SentryCrashReporter
import io.ktor.client.HttpClient
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * VerificationActivity does not compile yet, so the SDK side is played by activities in the SDK's
 * own package (these nested classes); a plain android.app.Activity plays the host.
 */
@RunWith(RobolectricTestRunner::class)
class SdkStartUpTest {

    /**
     * Has no body: only its lifecycle matters to SdkKoinContext, and being a FragmentActivity
     * gives ProbeFragment a supportFragmentManager to be committed to.
     */
    class SdkScreen : FragmentActivity()

    /**
     * Keeps the Json it was built with, so the test can compare it by identity with the SDK
     * context's Json singleton.
     */
    class ProbeVm(val json: Json) : ViewModel()

    /**
     * Implementing SdkKoinComponent is what the test expects to send the viewModel() delegate to
     * the SDK's context; the host context has no Json, so resolving there would fail.
     */
    class ProbeFragment : Fragment(), SdkKoinComponent {
        /**
         * The delegate is lazy: nothing is resolved until vm is read, which happens only after the
         * fragment is attached and ProbeVm's module is loaded.
         */
        val vm: ProbeVm by viewModel()
    }

    @After
    fun tearDown() {
        // Stops the host's GlobalContext first, then closes the SDK application when there is one
        // (a test that never shows an SDK screen leaves it null), then marks the SDK context
        // stopped.
        stopKoin()
        SdkKoinContext.getKoinApplication()?.close()
        SdkKoinContext.stop()
    }

    @Test
    fun sdkActivityStartsIsolatedContextAndHostKoinIsUntouched() {
        // The host's own Koin with a single String; later checks expect it to stay the
        // GlobalContext and still answer "host", so the SDK must never write into it.
        val hostKoin = startKoin { modules(module { single { "host" } }) }.koin
        // Creating the provider is the start-up step the rest of the test relies on; the SDK
        // context is not started by it.
        Robolectric.buildContentProvider(SdkStartUpProvider::class.java).create()

        // A plain host Activity living its whole life, finish included, must leave the SDK context
        // unstarted.
        Robolectric.buildActivity(Activity::class.java).setup().pause().stop().also { it.get().finish() }.destroy()
        assertFalse(SdkKoinContext.isStarted())

        val screen = Robolectric.buildActivity(SdkScreen::class.java).setup()
        assertTrue(SdkKoinContext.isStarted())
        val sdkKoin = SdkKoinContext.koin
        assertSame(hostKoin, GlobalContext.get())
        // Isolation both ways: the host's String is not visible in the SDK graph, and the SDK's
        // Json is not visible in the host graph.
        assertNull(sdkKoin.getOrNull<String>())
        assertNull(hostKoin.getOrNull<Json>())

        // Every definition of the four modules resolves in the SDK's context.
        val definitions = sdkKoin.instanceRegistry.instances.values.map { it.beanDefinition }.distinct()
            .filter { it.scopeQualifier == sdkKoin.scopeRegistry.rootScope.scopeQualifier }
        // distinct() keeps one entry per definition even when the registry holds it under several
        // keys; only root-scope definitions are kept, and an empty list would let the loop below
        // pass without checking anything.
        assertTrue(definitions.isNotEmpty())
        // View models are made once a verification has been started and its flow loaded.
        sdkKoin.get<PrefetchDataHolder>().apply {
            setPrefetchedData(PrefetchedData("token", "verification", "identity", "merchant", PrefetchConfig()))
            setFlowData(VerificationFlow("flow", "Flow", emptyList(), true, null, emptyList(), null, null, VerificationPatterns(false, false)))
        }
        // Each definition is resolved by its primary type and qualifier with the same four
        // parameters, whether it takes them or not; any definition that cannot be built throws and
        // fails the test.
        definitions.forEach { definition ->
            sdkKoin.get<Any>(definition.primaryType, definition.qualifier) {
                // What the screens pass: the saved state, a file path, the biometry, the web step.
                parametersOf(SavedStateHandle(), "path", BiometryType.SELFIE_VIDEO, WebVerificationStep("web", "https://web", "web"))
            }
        }
        // Resolving everything built the socket manager and registered the crash reporter, so both
        // are released here before the test goes on.
        sdkKoin.get<SocketManager>().disconnect()
        sdkKoin.get<CrashReporter>().unregisterUncaughtExceptionHandler()

        // A fragment that is an SdkKoinComponent gets its view model from the SDK's context.
        sdkKoin.loadModules(listOf(module { viewModel { ProbeVm(get()) } }))
        val fragment = ProbeFragment()
        // commitNow attaches the fragment synchronously, so vm can be read at once; ProbeVm was
        // loaded into the SDK context only, so the identical Json shows where it came from.
        screen.get().supportFragmentManager.beginTransaction().add(fragment, "probe").commitNow()
        assertSame(sdkKoin.get<Json>(), fragment.vm.json)

        // A configuration change is not the end: the context stays.
        screen.pause().stop().destroy()
        // Pause, stop and destroy without finish is how a configuration change looks, so the
        // context must outlive it.
        assertTrue(SdkKoinContext.isStarted())

        // Finishing the SDK's activity stops the context and closes the HTTP client.
        val client = sdkKoin.get<HttpClient>()
        // The client is fetched before the context stops so its job can be awaited afterwards; a
        // second screen is needed because the first was destroyed without finishing.
        val again = Robolectric.buildActivity(SdkScreen::class.java).setup()
        again.get().finish()
        again.pause().stop().destroy()
        assertFalse(SdkKoinContext.isStarted())
        // A closed HttpClient completes its coroutine job; join waits for that, and withTimeout
        // fails the test after 5 seconds if it never closes.
        runBlocking { withTimeout(5_000) { client.coroutineContext.job.join() } }
        // The host context keeps working after the SDK context stops.
        assertEquals("host", hostKoin.get<String>())

        // The next verification starts a fresh context from the same modules.
        Robolectric.buildActivity(SdkScreen::class.java).setup()
        assertTrue(SdkKoinContext.isStarted())
        // A different HttpClient instance shows the singletons were built again rather than kept
        // from the closed context.
        assertNotSame(client, SdkKoinContext.koin.get<HttpClient>())
    }

    @Test
    fun sessionSurvivesProcessDeathAndExitNeedsConfirmationOnlyMidway() {
        val holder = PrefetchDataHolder()
        // An empty holder has nothing to lose, so leaving needs no confirmation.
        assertFalse(holder.shouldConfirmExit())
        val data = PrefetchedData("token", "verification", "identity", "merchant", PrefetchConfig())
        holder.setPrefetchedData(data)
        holder.setConfig(PrefetchConfig(isDebugEnabled = true))
        holder.setCurrentScreen("documentHint")
        // With data present and a mid-flow screen (documentHint) as current, leaving now asks for
        // confirmation.
        assertTrue(holder.shouldConfirmExit())
        val handle = SavedStateHandle()
        // save writes the holder's state into the handle under ARG_DATA_PREFETCH, the key read
        // back below.
        PrefetchDataSaveStateHandler().save(holder, handle)

        // The saved state goes through a parcel, as it does when the process dies.
        val parcel = Parcel.obtain()
        // Writing the bundle into a Parcel and reading it back after rewinding to position 0
        // forces every value to survive parceling, as after process death; the test's class loader
        // is passed so the SDK's own types can be read back.
        parcel.writeBundle(handle.get<Bundle>("ARG_DATA_PREFETCH"))
        parcel.setDataPosition(0)
        val restoredState = SavedStateHandle(mapOf("ARG_DATA_PREFETCH" to parcel.readBundle(javaClass.classLoader)))
        parcel.recycle()
        val revived = PrefetchDataHolder()
        // An empty holder saves nothing over what was kept.
        PrefetchDataSaveStateHandler().save(revived, restoredState)
        // The empty holder's save above must leave the parceled bundle in place, so restore brings
        // back the prefetched data, the config and the current screen.
        PrefetchDataSaveStateHandler().restore(revived, restoredState)
        assertEquals(data, revived.prefetchedData)
        assertTrue(revived.config!!.isDebugEnabled)
        assertTrue(revived.shouldConfirmExit())
        revived.setCurrentScreen("verificationSuccess")
        // Once the current screen is verificationSuccess, leaving needs no confirmation even
        // though data is still held.
        assertFalse(revived.shouldConfirmExit())
        revived.clear()
        // clear drops the prefetched data as well.
        assertFalse(revived.hasPrefetchData)
    }

    @Test
    fun crashReporterHandsCrashesOnToTheHandlerItReplaced() {
        val app = RuntimeEnvironment.getApplication()
        val seen = mutableListOf<Throwable>()
        // The handler in place before the reporter registers; it only records the throwables that
        // reach it.
        val previous = Thread.UncaughtExceptionHandler { _, e -> seen += e }
        Thread.setDefaultUncaughtExceptionHandler(previous)
        val reporter = SentryCrashReporter(app, DeviceInfo(app))
        reporter.registerUncaughtExceptionHandler()
        // Registering a second time must not chain the reporter to itself: the single crash below
        // is expected to reach the previous handler exactly once.
        reporter.registerUncaughtExceptionHandler()
        val crash = IllegalStateException("crash")
        // Calling the current default handler directly plays a crash without ending the test
        // thread.
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), crash)
        assertEquals(listOf<Throwable>(crash), seen)
        reporter.unregisterUncaughtExceptionHandler()
        // Unregistering must put back the very handler that was replaced.
        assertSame(previous, Thread.getDefaultUncaughtExceptionHandler())
        // Clears the process-wide default so later tests do not inherit the recording handler.
        Thread.setDefaultUncaughtExceptionHandler(null)
    }
}
