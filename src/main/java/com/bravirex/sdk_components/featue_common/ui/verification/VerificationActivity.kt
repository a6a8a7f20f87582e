/*
 * Hosts the verification flow and resolves its view model and navigation from the Koin scope. It
 * wraps its base context with the locale manager and calls finish on a rooted device. A fragment
 * lifecycle listener on the nav host's child manager gives the shared toolbar and powered-by view
 * to every started fragment that implements ScreenUi, so each screen sets up these views itself.
 * The toolbar's language and close actions go through navigation and analytics. When the activity
 * is finishing, onPause removes the listener and, if the guard is enabled, closes the verification
 * scope.
 */
package com.bravirex.sdk_components.featue_common.ui.verification

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.bravirex.metamap_sdk.R
import com.bravirex.sdk_components.di.VerificationActivityScope
import com.bravirex.sdk_components.featue_common.navigation.MetamapNavigation
import com.bravirex.sdk_components.featue_common.ui.common.ExitFragment
import org.koin.androidx.viewmodel.scope.emptyState
import com.bravirex.sdk_components.widget.toolbar.MetamapToolbar
import caldebex.module.iovation.private_.Analytics
import caldebex.module.iovation.private_.AnalyticsEvent
import caldebex.module.iovation.private_.EventData
import caldebex.module.iovation.private_.SdkKoinComponent
import caldebex.module.iovation.private_.LocaleManager
import caldebex.module.iovation.private_.PrefetchDataHolder
import caldebex.module.iovation.private_.RootDetector
import caldebex.module.iovation.private_.ScopeCloseGuard
import caldebex.module.iovation.private_.ScreenUi
import org.koin.core.parameter.parametersOf
import org.koin.android.ext.android.get
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.androidx.viewmodel.ext.android.toExtras
import kotlin.LazyThreadSafetyMode

internal class VerificationActivity : AppCompatActivity(R.layout.metamap_activity_verification),
    SdkKoinComponent {

    private val scope: VerificationActivityScope by inject()

    /**
     * This lazy is not synchronised, so it must first be read from the main thread; the view model
     * is kept in this activity's viewModelStore and built from the activity's Koin scope.
     */
    val viewModel: VerificationVm by lazy(LazyThreadSafetyMode.NONE) {
        val store = viewModelStore
        // Saved state extras, falling back to the activity's default creation extras
        val extras = emptyState().invoke().toExtras(this) ?: defaultViewModelCreationExtras
        resolveViewModel(
            VerificationVm::class,
            store,
            extras = extras,
            qualifier = null,
            scope = getKoinScope(),
            parameters = null,
        )
    }

    private val toolbar by lazy {
        findViewById<MetamapToolbar>(R.id.toolbar)
    }

    private val poweredBy by lazy {
        findViewById<View>(R.id.llPoweredBy)
    }

    /**
     * Null when no nav host fragment is found, and then registering and unregistering are skipped;
     * it is first read in onCreate, after super.onCreate has inflated the layout.
     */
    private val navHostFragmentManager by lazy {
        supportFragmentManager.findFragmentById(R.id.nav_host_fragment)?.childFragmentManager
    }

    /**
     * Created on first use from the current Koin scope that the scope holder exposes, with this
     * activity passed as a parameter.
     */
    val navigation: MetamapNavigation by lazy {
        scope.peekScope().get(
            parameters = { parametersOf(this@VerificationActivity) },
            clazz = MetamapNavigation::class,
        )
    }

    private val prefetchDataHolder: PrefetchDataHolder by inject()

    private val fragmentListener = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentStarted(
            fm: FragmentManager,
            fragment: Fragment,
        ) {
            // Runs on every start, so going back to a fragment applies its toolbar and powered-by
            // setup again.
            if (fragment is ScreenUi) {
                fragment.initToolbar(toolbar)
                fragment.showPoweredBy(poweredBy)
            }
        }
    }

    private fun exitIfRooted() {
        val rootDetector = get<RootDetector>()
        if (rootDetector.isRooted()) {
            Toast.makeText(applicationContext, getString(R.string.metamap_device_rooted), Toast.LENGTH_LONG).show()
            finish()
        }
    }

    /**
     * All three toolbar controls start hidden; the click listeners are attached whether or not the
     * controls are visible.
     */
    private fun setUpToolbar() {
        toolbar.apply {
            setCloseImageVisible(false)
            setChooseLanguageVisible(false)
            setBackImageVisible(false)

            setOnChooseLanguageClickListener {
                sendEvent("selectLanguageButton")
                navigation.openStartScreen()
            }
            setOnCloseClickListener {
                // When confirmation is needed, an exitButton event is tracked and the exit screen
                // is shown; otherwise the activity finishes at once and no event is sent.
                if (prefetchDataHolder.shouldConfirmExit()) {
                    sendEvent("exitButton")
                    navigation.navigateTo(ExitFragment.create())
                } else {
                    finish()
                }
            }
        }
    }

    /**
     * Uses the current screen name for the event, or verificationStart when navigation reports
     * none.
     */
    private fun sendEvent(eventName: String) {
        Analytics.track(
            AnalyticsEvent(
                EventData(),
                navigation.currentScreenName() ?: "verificationStart",
                eventName
            )
        )
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleManager.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        exitIfRooted()
        setUpToolbar()
        // Passing false limits the callbacks to fragments that the nav host's manager owns
        // directly, not their nested children.
        navHostFragmentManager?.registerFragmentLifecycleCallbacks(fragmentListener, false)
    }

    override fun onPause() {
        // Cleanup runs only when the activity is finishing, not when it is only paused or
        // recreated for a rotation, so the scope lasts through configuration changes.
        if (isFinishing) {
            navHostFragmentManager?.unregisterFragmentLifecycleCallbacks(fragmentListener)

            if (ScopeCloseGuard.isEnabled()) {
                scope.closeScopeIfOpen()
            }
        }
        super.onPause()
    }
}
