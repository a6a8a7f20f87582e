/*
 * Drives the IP-country and VPN restriction screens and the web verification step inside
 * ScreenTestHost's activity. setUp puts a colour and an all-steps flow without steps into the
 * holder; restricted adds a failed connection-data input whose code and retry flag describe the
 * restriction. The web tests build the step from the stub server's all-steps flow file, open it,
 * and push messages through the WebView's AndroidBridge interface as the page's script would. Each
 * test then checks which screen is on top or how the host ended.
 */
package com.bravirex.sdk_components.feature

import android.app.Activity
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import caldebex.module.iovation.private_.LocaleManager
import caldebex.module.iovation.private_.WebConfigMapper
import com.bravirex.metamap_sdk.R
import com.bravirex.sdk_components.ScreenTestHost
import com.bravirex.sdk_components.common.models.clean.input.Input
import com.bravirex.sdk_components.common.models.clean.input.InputError
import com.bravirex.sdk_components.common.models.clean.input.InputStatus
import com.bravirex.sdk_components.common.models.clean.prefetch.PrefetchConfig
import com.bravirex.sdk_components.common.models.clean.verification.VerificationFlow
import com.bravirex.sdk_components.common.models.clean.verification.VerificationPatterns
import com.bravirex.sdk_components.common.models.socket.response.join_room.WebContainerResponse
import com.bravirex.sdk_components.featue_common.ui.common.ExitFragment
import com.bravirex.sdk_components.featue_common.ui.common.VerificationSuccessFragment
import com.bravirex.sdk_components.featue_common.ui.error.BaseErrorFragment
import com.bravirex.sdk_components.feature.iprestrictions.fragment.IpCountryRestrictedFragment
import com.bravirex.sdk_components.feature.iprestrictions.fragment.VpnDetectedFragment
import com.bravirex.sdk_components.feature.webcontainer.AndroidBridge
import com.bravirex.sdk_components.feature.webcontainer.WebVerificationFragment
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/**
 * The restriction screens and the web step in the host of ScreenTestHost; the web step is the stub
 * server's all-steps one.
 */
@RunWith(RobolectricTestRunner::class)
class ConnectionAndWebScreensTest : ScreenTestHost() {

    // The step tests start the host under these names.
    class Host : ScreenTestHost.Host()
    class NavHost : ScreenTestHost.NavHost()

    @Before
    fun setUp() {
        /**
         * Only the RGB part of this colour reaches the web step's URL, as 1f4bd8.
         */
        holder.setConfig(PrefetchConfig(color = 0xFF1F4BD8.toInt()))
        holder.setFlowData(VerificationFlow("all-steps", "All", emptyList(), true, null, emptyList(), null, null, VerificationPatterns(false, false)))
    }

    /**
     * A failed connection-data input carrying the restriction's error code and its retryable flag.
     */
    private fun restricted(code: String, isRetryable: Boolean) =
        holder.setInputs(listOf(Input("connection-data", InputStatus.ERROR, InputError("refused", isRetryable, code))))

    @Test
    fun criticalCountryRestrictionEndsTheVerificationWithACancel() {
        restricted("connectionData.restricted", false)
        // Critical: the one action button reads close and ends the verification with
        // RESULT_CANCELED.
        open(IpCountryRestrictedFragment.createArgs(true))
        assertEquals(host.getString(R.string.metamap_label_ip_title), (view(R.id.title) as TextView).text.toString())
        assertEquals(host.getString(R.string.metamap_label_close), (view(R.id.actionButton) as TextView).text.toString())
        tap(R.id.actionButton)
        assertTrue(host.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(host).resultCode)
    }

    @Test
    fun nonCriticalRestrictionsLetTheUserContinueOrRetry() {
        restricted("connectionData.restricted", true)
        open(IpCountryRestrictedFragment.createArgs(false))
        // Not critical: the button reads skip, and tapping it moves on to the success screen, as
        // the flow has no steps left.
        assertEquals(host.getString(R.string.metamap_label_skip), (view(R.id.actionButton) as TextView).text.toString())
        tap(R.id.actionButton)
        assertTrue(top() is VerificationSuccessFragment)

        open(VpnDetectedFragment.create(false))
        // A non-critical VPN screen hides exit and offers try again and continue.
        assertFalse(view<View>(R.id.exitButton).isShown)
        assertTrue(view<View>(R.id.tryAgainButton).isShown)
        tap(R.id.continueButton)
        assertTrue(top() is VerificationSuccessFragment)
    }

    @Test
    fun criticalVpnOffersOnlyTheExit() {
        // A critical VPN screen hides continue, and exit opens the exit prompt.
        open(VpnDetectedFragment.create(true))
        assertFalse(view<View>(R.id.continueButton).isShown)
        tap(R.id.exitButton)
        assertTrue(top() is ExitFragment)
    }

    private fun openWebStep(): WebView {
        // ignoreUnknownKeys lets the flow file carry fields the response model lacks; single()
        // requires exactly one web container, and permission is set to null so no permission
        // stands before the page.
        val json = Json { ignoreUnknownKeys = true }
        val flow = json.parseToJsonElement(File("stubs/server/flows/all-steps.json").readText()).jsonObject
        val step = WebConfigMapper.toWebConfigs(
            json.decodeFromJsonElement(ListSerializer(WebContainerResponse.serializer()), flow["webContainers"]!!)
        ).single().copy(permission = null)
        open(WebVerificationFragment.newInstance(step))
        return view(R.id.webView) as WebView
    }

    /**
     * Calls the bridge registered under AndroidBridge with "page" as its second argument, then
     * runs the looper so the screen reacts before the next check.
     */
    private fun WebView.post(message: String) =
        (shadowOf(this).getJavascriptInterface("AndroidBridge") as AndroidBridge).postMessage(message, "page").also { idle() }

    @Test
    fun webStepLoadsThePageAndFollowsItsMessages() {
        val webView = openWebStep()
        // The page's URL carries the session: a mobile flag, the colour as six hex digits, the
        // saved locale, and the merchant, flow, identity and verification ids from the holder.
        val url = android.net.Uri.parse(shadowOf(webView).lastLoadedUrl)
        assertEquals("/web-container/web-step", url.path)
        assertEquals(listOf("true", "1f4bd8", LocaleManager.getSavedCode(), "merchant", "all-steps", "identity-1", "verification-1"),
            listOf("mobile", "color", "locale", "merchantToken", "flowId", "identityId", "verificationId").map { url.getQueryParameter(it) })
        // The progress bar stays up until the page's Handshake arrives.
        assertTrue(view<View>(R.id.progressBar).isShown)
        webView.post("Handshake")
        assertFalse(view<View>(R.id.progressBar).isShown)
        // Skip moves on to success.
        webView.post("Skip")
        assertTrue(top() is VerificationSuccessFragment)

        // Each message goes to a freshly opened step: Close also moves on to success, while Error
        // shows the error screen.
        openWebStep().post("Close")
        assertTrue(top() is VerificationSuccessFragment)
        openWebStep().post("Error")
        assertTrue(top() is BaseErrorFragment)
    }

    @Test
    fun webStepShownAgainAfterTheExitPromptFollowsThePage() {
        openWebStep().post("Handshake")
        (view(R.id.webView) as WebView).post("Interrupt")
        // Interrupt opens the exit prompt over the step; continue must return to the same step,
        // which still acts on the page's messages.
        assertTrue(top() is ExitFragment)
        tap(R.id.continueButton)
        assertTrue(top() is WebVerificationFragment)
        (view(R.id.webView) as WebView).post("Close")
        assertTrue(top() is VerificationSuccessFragment)
    }

    @Test
    fun webStepWithoutHandshakeTimesOut() {
        openWebStep()
        // Without a Handshake, 30 seconds of main-looper time end on the error screen; idleFor
        // moves the looper's clock forward without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        assertTrue(top() is BaseErrorFragment)
    }
}
