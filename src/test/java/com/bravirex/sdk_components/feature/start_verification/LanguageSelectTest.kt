/*
 * Covers language choice twice, each time on a fresh SDK from startSdk that is torn down
 * afterwards. The first test primes PrefetchDataHolder with a one-step flow and puts a blank
 * fragment in place of the start destination through a FragmentFactory installed on every
 * activity. It then picks Spanish on the language screen and checks the saved code and the
 * recreated activity's texts. The second creates a real verification on the stub server through
 * InitializationApi, and StartVerificationViewModel fills a web step's title for each saved
 * language.
 */
package com.bravirex.sdk_components.feature.start_verification

import android.app.Activity
import com.bravirex.sdk_components.startSdk
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentFactory
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import caldebex.module.iovation.private_.ApiResult
import caldebex.module.iovation.private_.LocaleManager
import caldebex.module.iovation.private_.PreferencesStore
import caldebex.module.iovation.private_.PrefetchDataHolder
import caldebex.module.iovation.private_.SdkKoinContext
import caldebex.module.iovation.private_.VerificationStep
import caldebex.module.iovation.private_.WebConfigMapper
import com.bravirex.metamap_sdk.R
import com.bravirex.metamap_sdk.metadata.Environment
import com.bravirex.sdk_components.common.models.clean.Language
import com.bravirex.sdk_components.common.models.clean.prefetch.PrefetchConfig
import com.bravirex.sdk_components.common.models.clean.prefetch.PrefetchedData
import com.bravirex.sdk_components.common.models.clean.verification.SmsUpload
import com.bravirex.sdk_components.common.models.clean.verification.VerificationFlow
import com.bravirex.sdk_components.common.models.clean.verification.VerificationPatterns
import com.bravirex.sdk_components.common.models.clean.verification.WebVerificationStep
import com.bravirex.sdk_components.common.models.socket.response.join_room.WebContainerResponse
import com.bravirex.sdk_components.featue_common.navigation.MetamapNavGraph
import com.bravirex.sdk_components.featue_common.ui.verification.VerificationActivity
import com.bravirex.sdk_components.feature.start_verification.StartVerificationViewModel.StartVerificationState
import com.bravirex.sdk_components.feature_data.prefetch.data.remote.InitializationApi
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The language screen (its list, the choice saved and shown after the restart) and the step
 * preview's web-step titles fetched from the stub server (stubs/server, flow all-steps).
 */
@RunWith(RobolectricTestRunner::class)
class LanguageSelectTest {

    /**
     * Set in setUp from startSdk; both tests resolve the holder, preferences, API and view model
     * from it.
     */
    private lateinit var koin: Koin

    /**
     * A getter, so every read parses the flow file again and returns a new step with no
     * translation yet. The path is relative to the test's working directory, and single fails
     * unless the flow has exactly one web container.
     */
    private val webStep: WebVerificationStep
        get() {
            val flow = Json.parseToJsonElement(File("stubs/server/flows/all-steps.json").readText()).jsonObject
            // ignoreUnknownKeys lets the response model skip fields of the flow file that it does
            // not declare.
            val json = Json { ignoreUnknownKeys = true }
            return WebConfigMapper.toWebConfigs(
                json.decodeFromJsonElement(ListSerializer(WebContainerResponse.serializer()), flow["webContainers"]!!)
            ).single()
        }

    /**
     * Wraps one step in a flow with id "all-steps", which is all the screens and the view model
     * under test need.
     */
    private fun flowOf(step: VerificationStep) =
        VerificationFlow("all-steps", "All", listOf(step), true, null, emptyList(), null, null, VerificationPatterns(false, false))

    @Before
    fun setUp() {
        koin = startSdk()
    }

    @After
    fun tearDown() {
        // Sets the language back to English so a later test does not start in Spanish or French;
        // the Koin application is closed before SdkKoinContext is stopped.
        LocaleManager.setLanguageId("en")
        SdkKoinContext.getKoinApplication()?.close()
        SdkKoinContext.stop()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * openStartScreen navigates, idle commits the transaction, and the nav host's primary
     * navigation fragment is the screen on show; the cast fails the test if that is not the
     * language screen.
     */
    private fun openLanguageScreen(activity: VerificationActivity): LanguageSelectFragment {
        activity.navigation.openStartScreen()
        idle()
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        return navHost.childFragmentManager.primaryNavigationFragment as LanguageSelectFragment
    }

    @Test
    fun chosenLanguageIsSavedAndTheRestartedScreenShowsIt() {
        // Primed before launch, so the activity finds a verification and a flow without any
        // prefetch; the flow's only step is an SMS upload, so the next step is the phone screen.
        koin.get<PrefetchDataHolder>().apply {
            setPrefetchedData(PrefetchedData("token", "ver-1", "ident-1", "merchant-1", PrefetchConfig(environment = Environment.Production)))
            setFlowData(flowOf(SmsUpload(isOptional = false)))
        }
        // The prefetch screen, the start destination, stays blank: the verification is set above.
        val factory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
                if (className == MetamapNavGraph.START_DESTINATION) Fragment() else super.instantiate(classLoader, className)
        }
        // Registered on the application, so the callback reaches both the first activity and the
        // one recreated after the language change. onActivityPreCreated runs before the activity's
        // own onCreate, early enough for the fragment manager to use the factory when it builds or
        // restores the nav host's fragments.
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
        val intent = Intent(RuntimeEnvironment.getApplication(), VerificationActivity::class.java)
        val scenario = ActivityScenario.launch<VerificationActivity>(intent)
        var first: VerificationActivity? = null
        scenario.onActivity { activity ->
            first = activity
            val screen = openLanguageScreen(activity)
            val list = screen.requireView().findViewById<RecyclerView>(R.id.languagesList)
            // The list binds view holders only after a measure and layout pass; at 4000 px tall
            // every language's row is bound, so the Spanish row can be found.
            list.measure(0, 0)
            list.layout(0, 0, 1000, 4000)
            assertEquals(Language.values().size, list.adapter!!.itemCount)
            // Treats the row position as the enum's ordinal, which assumes the rows are in
            // Language.values() order.
            list.findViewHolderForAdapterPosition(Language.SPANISH.ordinal)!!.itemView.performClick()
            screen.requireView().findViewById<Button>(R.id.startButton).performClick()
        }
        // Lets the click's work, and the activity recreation it starts, run before the saved
        // language is read.
        idle()
        // Both stores must agree: the preferences hold "es" and LocaleManager reports it as the
        // saved code.
        assertEquals("es", koin.get<PreferencesStore>().getLanguage())
        assertEquals("es", LocaleManager.getSavedCode())
        // The flow's first step, the phone screen, shows its title in Spanish.
        scenario.onActivity { activity ->
            assert(activity !== first) { "not recreated" }
            // goToNextStep from the language screen opens the flow's only step, the phone screen,
            // whose first child is its title TextView.
            activity.navigation.goToNextStep()
            idle()
            val navHost = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            val screen = navHost.childFragmentManager.primaryNavigationFragment!!.requireView() as ViewGroup
            assertEquals("Verifica tu número de teléfono", (screen.getChildAt(0) as TextView).text.toString())
            // So do the texts that view models and error screens read through the application.
            assertEquals("Ingresa un número de teléfono válido", activity.application.getString(R.string.metamap_error_invalid_phone_number))
        }
    }

    @Test
    fun webStepTitlesComeInTheSavedLanguageElseInEnglish() {
        runBlocking {
            val api = koin.get<InitializationApi>()
            // Both casts fail the test unless the stub server answers with success; the
            // verification is created in English, and its token and ids fill the holder the view
            // model reads.
            val token = api.createAuthToken("stub-client", "all-steps") as ApiResult.Success
            val data = (api.createVerification(token.data.accessToken, "all-steps", "ext-1", null, "", "en") as ApiResult.Success).data
            koin.get<PrefetchDataHolder>().setPrefetchedData(
                PrefetchedData(data.accessToken, data.verificationId, data.identityId, token.data.accessToken,
                    PrefetchConfig(environment = Environment.Production)),
            )
        }
        // "es" expects the flow's Spanish title, and "fr" must fall back to the English one.
        listOf("es" to "Verificar en el navegador", "fr" to "Check in the browser").forEach { (code, title) ->
            LocaleManager.setLanguageId(code)
            // Read fresh each round, so the Spanish translation from the first round cannot carry
            // into the French one.
            val step = webStep
            val vm = koin.get<StartVerificationViewModel>()
            vm.fillWebContainerStepsTranslations(flowOf(step))
            // Polls for Loaded for up to 20 s. A timeout does not fail here; the assertion below
            // then reports the language code next to the mismatched title.
            val deadline = System.currentTimeMillis() + 20_000
            while (vm.state.value != StartVerificationState.Loaded && System.currentTimeMillis() < deadline) Thread.sleep(20)
            assertEquals(code, title, step.translation)
        }
    }
}
