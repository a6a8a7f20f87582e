package com.bravirex.sdk_components.feature.prefetch

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import caldebex.module.iovation.private_.PrefetchDataHolder
import caldebex.module.iovation.private_.PrefetchDataSaveStateHandler
import caldebex.module.iovation.private_.SdkKoinContext
import com.bravirex.metamap_sdk.MetamapSdk
import com.bravirex.metamap_sdk.R
import com.bravirex.metamap_sdk.SdkStartUpProvider
import com.bravirex.sdk_components.common.managers.socket.SocketManager
import com.bravirex.sdk_components.common.models.clean.MediaVerificationError
import com.bravirex.sdk_components.common.models.clean.prefetch.PrefetchConfig
import com.bravirex.sdk_components.common.models.clean.prefetch.PrefetchedData
import com.bravirex.sdk_components.featue_common.ui.verification.VerificationActivity
import com.bravirex.sdk_components.feature.webcontainer.WebVerificationFragment
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.ServerSocket
import java.net.SocketAddress
import java.net.URI
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The prefetch screen, the first of VerificationActivity, against the stub server (stubs/server).
 */
@RunWith(RobolectricTestRunner::class)
class DataPrefetchTest {

    private val app = RuntimeEnvironment.getApplication()
    private val proxySelector = ProxySelector.getDefault()
    private lateinit var activity: VerificationActivity

    @Before
    fun setUp() {
        Robolectric.buildContentProvider(SdkStartUpProvider::class.java).create()
    }

    @After
    fun tearDown() {
        ProxySelector.setDefault(proxySelector)
        SdkKoinContext.koin.get<SocketManager>().disconnect()
        SdkKoinContext.getKoinApplication()?.close()
        SdkKoinContext.stop()
    }

    @Test
    fun withTheServerUnreachableAtFirstRetryLoadsTheFlowAndOpensItsFirstStep() {
        // Every connection goes through a proxy that is not there: the server can't be reached.
        val closedPort = ServerSocket(0).use { it.localPort }
        ProxySelector.setDefault(object : ProxySelector() {
            override fun select(uri: URI) = listOf(Proxy(Proxy.Type.HTTP, InetSocketAddress("127.0.0.1", closedPort)))
            override fun connectFailed(uri: URI, address: SocketAddress, e: IOException) = Unit
        })
        start(MetamapSdk.createIntent(app, "stub-client", "all-steps"))
        val title = errorShown(MediaVerificationError.OTHER)

        ProxySelector.setDefault(proxySelector)
        title.performClick()
        // The flow is in and the first step's screen follows.
        waitFor { screen()?.takeIf { it !is DataPrefetchFragment } }
        val flow = SdkKoinContext.koin.get<PrefetchDataHolder>().verificationFlow
        assertEquals("all-steps", flow.id)
        assertTrue(flow.steps.isNotEmpty())
        // Each step in turn leads to the flow's web step, whose screen is routed.
        var advanced: Fragment? = null
        waitFor {
            val shown = screen()
            if (shown != null && shown !is WebVerificationFragment && shown !== advanced) {
                advanced = shown
                activity.navigation.goToNextStep()
            }
            shown as? WebVerificationFragment
        }
    }

    @Test
    fun anUnknownClientIdShowsTheError() {
        start(MetamapSdk.createIntent(app, "no-such-client", "document-only"))
        errorShown(MediaVerificationError.OTHER)
    }

    @Test
    fun afterAProcessRestartTheSavedVerificationIsJoinedAgainAndARefusedRoomShowsTheSocketError() {
        // What the screen saved before the process died, for a verification the server does not know.
        val saved = PrefetchDataHolder().apply {
            setPrefetchedData(PrefetchedData("unknown-token", "unknown-room", "identity", "merchant", PrefetchConfig()))
        }
        val state = SavedStateHandle().also { PrefetchDataSaveStateHandler().save(saved, it) }
        val intent = MetamapSdk.createIntent(app, "stub-client", "document-only")
            .putExtra("ARG_DATA_PREFETCH", state.get<Bundle>("ARG_DATA_PREFETCH"))
        start(intent)
        errorShown(MediaVerificationError.SOCKET_ERROR)
        assertEquals("unknown-room", SdkKoinContext.koin.get<PrefetchDataHolder>().verificationId)
    }

    private fun start(intent: Intent) {
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(intent.component!!.className) as Class<AppCompatActivity>
        activity = Robolectric.buildActivity(activityClass, intent).setup().get() as VerificationActivity
    }

    private fun screen(): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
        ?.childFragmentManager?.fragments?.lastOrNull { it.isResumed }

    /** The error panel with the error's title, message and code; returns its title, which retries. */
    private fun errorShown(error: MediaVerificationError): TextView {
        val panel = waitFor { activity.findViewById<View>(R.id.errorComponent)?.takeIf { it.visibility == View.VISIBLE } }
        val title = panel.findViewById<TextView>(R.id.title)
        assertEquals(app.getString(error.titleRes), title.text.toString())
        val code = error.errorCode?.let { " ($it)" } ?: ""
        assertEquals(app.getString(error.messageRes) + code, panel.findViewById<TextView>(R.id.message).text.toString())
        assertEquals(app.getString(error.descriptionRes), panel.findViewById<TextView>(R.id.description).text.toString())
        assertTrue(screen() is DataPrefetchFragment)
        return title
    }

    private fun <T : Any> waitFor(found: () -> T?): T {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            found()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("Not reached; on show: ${screen()}")
    }
}
