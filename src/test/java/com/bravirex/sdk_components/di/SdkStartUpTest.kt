package com.bravirex.sdk_components.di

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import caldebex.module.iovation.private_.SdkKoinComponent
import caldebex.module.iovation.private_.SdkKoinContext
import com.bravirex.metamap_sdk.SdkStartUpProvider
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

/**
 * VerificationActivity does not compile yet, so the SDK side is played by activities in the SDK's
 * own package (these nested classes); a plain android.app.Activity plays the host.
 */
@RunWith(RobolectricTestRunner::class)
class SdkStartUpTest {

    class SdkScreen : FragmentActivity()

    class ProbeVm(val json: Json) : ViewModel()

    class ProbeFragment : Fragment(), SdkKoinComponent {
        val vm: ProbeVm by viewModel()
    }

    @After
    fun tearDown() {
        stopKoin()
        SdkKoinContext.getKoinApplication()?.close()
        SdkKoinContext.stop()
    }

    @Test
    fun sdkActivityStartsIsolatedContextAndHostKoinIsUntouched() {
        val hostKoin = startKoin { modules(module { single { "host" } }) }.koin
        Robolectric.buildContentProvider(SdkStartUpProvider::class.java).create()

        Robolectric.buildActivity(Activity::class.java).setup().pause().stop().also { it.get().finish() }.destroy()
        assertFalse(SdkKoinContext.isStarted())

        val screen = Robolectric.buildActivity(SdkScreen::class.java).setup()
        assertTrue(SdkKoinContext.isStarted())
        val sdkKoin = SdkKoinContext.koin
        assertSame(hostKoin, GlobalContext.get())
        assertNull(sdkKoin.getOrNull<String>())
        assertNull(hostKoin.getOrNull<Json>())

        // Every definition of the four modules resolves in the SDK's context.
        val definitions = sdkKoin.instanceRegistry.instances.values.map { it.beanDefinition }.distinct()
            .filter { it.scopeQualifier == sdkKoin.scopeRegistry.rootScope.scopeQualifier }
        assertTrue(definitions.isNotEmpty())
        definitions.forEach { definition ->
            sdkKoin.get<Any>(definition.primaryType, definition.qualifier) { parametersOf(SavedStateHandle()) }
        }

        // A fragment that is an SdkKoinComponent gets its view model from the SDK's context.
        sdkKoin.loadModules(listOf(module { viewModel { ProbeVm(get()) } }))
        val fragment = ProbeFragment()
        screen.get().supportFragmentManager.beginTransaction().add(fragment, "probe").commitNow()
        assertSame(sdkKoin.get<Json>(), fragment.vm.json)

        // A configuration change is not the end: the context stays.
        screen.pause().stop().destroy()
        assertTrue(SdkKoinContext.isStarted())
        assertEquals("host", hostKoin.get<String>())
    }
}
