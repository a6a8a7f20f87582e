/*
 * Gives screen tests a small activity in VerificationActivity's place. Host holds a container with
 * the nav host id, and NavHost adds the inner container whose screen MetamapNavigation swaps and
 * top() reads. Before each test the start-up provider runs, the Host is set up and the holder gets
 * the ids of a verification under way. Afterwards the Koin application is closed and stopped.
 * open() and tap() idle the main looper after acting, so the new screen is in place when the test
 * looks.
 */
package com.bravirex.sdk_components

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentContainerView
import caldebex.module.iovation.private_.NavigationDestination
import caldebex.module.iovation.private_.PrefetchDataHolder
import caldebex.module.iovation.private_.SdkKoinComponent
import caldebex.module.iovation.private_.SdkKoinContext
import com.bravirex.metamap_sdk.R
import com.bravirex.metamap_sdk.SdkStartUpProvider
import com.bravirex.sdk_components.common.models.clean.prefetch.PrefetchConfig
import com.bravirex.sdk_components.common.models.clean.prefetch.PrefetchedData
import com.bravirex.sdk_components.di.VerificationActivityScope
import com.bravirex.sdk_components.featue_common.navigation.MetamapNavigation
import org.junit.After
import org.junit.Before
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * What the screen tests share: a host that plays VerificationActivity's part (a nav host whose
 * screens MetamapNavigation swaps, in the SDK's package so that the SDK's Koin context starts for
 * it), with a verification under way.
 */
abstract class ScreenTestHost {

    open class Host : FragmentActivity(), SdkKoinComponent {
        override fun onCreate(savedInstanceState: Bundle?) {
            // VerificationActivity's theme, which the screens' Material buttons need.
            setTheme(R.style.MetamapSdkTheme)
            super.onCreate(savedInstanceState)
            setContentView(FragmentContainerView(this).apply { id = R.id.nav_host_fragment })
            // Only on a first creation: after a recreation the fragment manager restores NavHost
            // itself, and adding another would put two in the container.
            if (savedInstanceState == null) {
                // commitNow makes NavHost and its inner container exist by the time setup()
                // returns.
                supportFragmentManager.beginTransaction().add(R.id.nav_host_fragment, NavHost()).commitNow()
            }
        }
    }

    open class NavHost : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FragmentContainerView(inflater.context).apply { id = R.id.nav_host_container }
    }

    protected lateinit var controller: ActivityController<Host>
    /**
     * Read anew on each use, so they follow the current Host and the current Koin context started
     * in startHost.
     */
    protected val host get() = controller.get()
    protected val holder get() = SdkKoinContext.koin.get<PrefetchDataHolder>()
    /**
     * Builds a new VerificationActivityScope on each call, with the Host passed as the
     * navigation's parameter.
     */
    internal val navigation get() = VerificationActivityScope().get<MetamapNavigation> { parametersOf(host) }

    @Before
    fun startHost() {
        Robolectric.buildContentProvider(SdkStartUpProvider::class.java).create()
        controller = Robolectric.buildActivity(Host::class.java).setup()
        // Needs the Koin context the provider started; the screens read these ids from the holder.
        holder.setPrefetchedData(PrefetchedData("token", "verification-1", "identity-1", "merchant", PrefetchConfig()))
    }

    @After
    fun stopKoin() {
        SdkKoinContext.getKoinApplication()?.close()
        SdkKoinContext.stop()
    }

    protected fun idle() = shadowOf(Looper.getMainLooper()).idle()

    protected fun top(): Fragment = host.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        .childFragmentManager.findFragmentById(R.id.nav_host_container)!!

    protected fun <V : View> view(id: Int): V = top().requireView().findViewById(id)

    protected fun open(destination: NavigationDestination) = navigation.navigateTo(destination).also { idle() }

    protected fun tap(id: Int) = view<View>(id).performClick().also { idle() }
}
