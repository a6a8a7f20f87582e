package com.bravirex.sdk_components.feature.webcontainer

import android.net.Uri
import com.bravirex.sdk_components.common.models.clean.prefetch.PrefetchConfig
import com.bravirex.sdk_components.common.models.clean.prefetch.PrefetchedData
import com.bravirex.sdk_components.common.models.clean.verification.VerificationFlow
import com.bravirex.sdk_components.common.models.clean.verification.VerificationPatterns
import com.bravirex.sdk_components.common.models.clean.verification.WebVerificationStep
import com.bravirex.sdk_components.common.models.socket.response.join_room.WebContainerResponse
import caldebex.module.iovation.private_.LocaleManager
import caldebex.module.iovation.private_.PrefetchDataHolder
import caldebex.module.iovation.private_.WebConfigMapper
import com.bravirex.sdk_components.feature.webcontainer.WebVerificationVm.UiState
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The web step as the stub server's all-steps flow configures it: the page URL and the bridge
 * messages that the page posts.
 */
@RunWith(RobolectricTestRunner::class)
class WebVerificationTest {

    private val json = Json { ignoreUnknownKeys = true }

    private val step: WebVerificationStep by lazy {
        val flow = json.parseToJsonElement(File("stubs/server/flows/all-steps.json").readText()).jsonObject
        val containers = json.decodeFromJsonElement(ListSerializer(WebContainerResponse.serializer()), flow["webContainers"]!!)
        WebConfigMapper.toWebConfigs(containers).single()
    }

    private fun holder() = PrefetchDataHolder().apply {
        setPrefetchedData(PrefetchedData("token", "ver-1", "ident-1", "merchant-1"))
        setConfig(PrefetchConfig(color = 0xFF1F4BD8.toInt()))
        setFlowData(VerificationFlow("all-steps", "All", listOf(step), true, null, emptyList(), null, null, VerificationPatterns(false, false)))
    }

    @Test
    fun pageUrlIsTheStepUrlWithTheSessionParameters() {
        val url = Uri.parse(WebVerificationVm(step, holder()).buildUrl())

        assertEquals(step.url, url.buildUpon().clearQuery().build().toString())
        assertEquals(
            mapOf("mobile" to "true", "color" to "1f4bd8", "locale" to LocaleManager.getSavedCode(), "merchantToken" to "merchant-1",
                "flowId" to "all-steps", "identityId" to "ident-1", "verificationId" to "ver-1"),
            url.queryParameterNames.associateWith { url.getQueryParameter(it) },
        )
    }

    @Test
    fun eachBridgeMessageSetsItsState() {
        val vm = WebVerificationVm(step, holder())
        val bridge = AndroidBridge(vm.StateActions(), step.verificationType)
        val expected = listOf("Close" to UiState.Dismissed, "Interrupt" to UiState.Reloading, "Error" to UiState.Closed,
            "Skip" to UiState.Failed, "Success" to UiState.Failed, "Handshake" to UiState.Completed)
        expected.forEach { (message, state) ->
            bridge.postMessage(message, null)
            assertEquals(message, state, vm.state.value)
        }
        // After the handshake the 30-second timer ends without a timeout.
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS)
        assertEquals(UiState.Completed, vm.state.value)
    }

    @Test
    fun noHandshakeWithin30SecondsTimesOut() {
        val vm = WebVerificationVm(step, holder())
        ShadowLooper.idleMainLooper(29, TimeUnit.SECONDS)
        assertEquals(UiState.Idle, vm.state.value)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(UiState.TimedOut, vm.state.value)
    }
}
