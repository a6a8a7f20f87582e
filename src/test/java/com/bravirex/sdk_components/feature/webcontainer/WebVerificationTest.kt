/*
 * Feeds bridge messages to a WebVerificationVm through an AndroidBridge built on the view model's
 * StateActions, and checks the state after each message. The order matters, since each state
 * follows the one before it. An empty PrefetchDataHolder is enough for the view model here.
 */
package com.bravirex.sdk_components.feature.webcontainer

import caldebex.module.iovation.private_.PrefetchDataHolder
import com.bravirex.sdk_components.common.models.clean.verification.WebVerificationStep
import com.bravirex.sdk_components.feature.webcontainer.WebVerificationVm.UiState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * Each bridge message that the web step's page posts, with its state (Interrupt and the ignored
 * ones included); the screens' results are in ConnectionAndWebScreensTest.
 */
@RunWith(RobolectricTestRunner::class)
class WebVerificationTest {

    @Test
    fun eachBridgeMessageSetsItsState() {
        val step = WebVerificationStep("web-step", "https://example.invalid/web-step", "web-step")
        val vm = WebVerificationVm(step, PrefetchDataHolder())
        val bridge = AndroidBridge(vm.StateActions(), step.verificationType)
        // Posted in this order; each expected state is what the view model shows right after that
        // message, and the message name is the failure text.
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
}
