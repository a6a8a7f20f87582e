/*
 * Checks the connection-data verdicts that the test server gives three flows, and the VPN screen's
 * retry. Each test starts the SDK with startSdk, joins a flow by its id and reads the
 * CONNECTION_DATA input that the join returns. A retry reruns the check through VpnDetectedVM and
 * polls its state flow. tearDown disconnects the socket and stops Koin so a later setUp can build
 * a new graph.
 */
package com.bravirex.sdk_components.feature.iprestrictions

import android.app.Application
import com.bravirex.sdk_components.startSdk
import caldebex.module.iovation.private_.PrefetchDataHolder
import caldebex.module.iovation.private_.SdkKoinContext
import com.bravirex.sdk_components.common.managers.socket.SocketManager
import com.bravirex.sdk_components.common.models.clean.MediaVerificationError
import com.bravirex.sdk_components.common.models.clean.verification.ErrorDetails
import com.bravirex.sdk_components.common.models.clean.verification.VerificationType
import com.bravirex.sdk_components.joinStubFlow
import io.ktor.client.HttpClient
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * The connection-data check against the stub server (stubs/server, flows vpn, vpn-critical and
 * ip-restricted): the verdict that the socket brings and the VPN screen's retry.
 */
@RunWith(RobolectricTestRunner::class)
class ConnectionRestrictionTest {

    /**
     * Set by startSdk in setUp, and replaced each time the loop below reruns setUp.
     */
    private lateinit var koin: Koin

    @Before
    fun setUp() {
        koin = startSdk()
    }

    @After
    fun tearDown() {
        koin.get<SocketManager>().disconnect()
        SdkKoinContext.getKoinApplication()?.close()
        SdkKoinContext.stop()
    }

    /** Starts a verification of the flow and returns the inputs that the socket joins with. */
    private fun join(flowId: String) = joinStubFlow(flowId).inputs.single { it.id == VerificationType.CONNECTION_DATA.key }

    /**
     * Calls tryAgain and asserts that the state moved to Loading at once. It then runs the main
     * looper every 20 ms until Loaded or 20 s pass; the final cast throws if the state never
     * loaded.
     */
    private fun VpnDetectedVM.retry(): VpnDetectedVM.ViewState.Loaded {
        tryAgain()
        assertEquals(VpnDetectedVM.ViewState.Loading, stateFlow.value)
        val deadline = System.currentTimeMillis() + 20_000
        while (stateFlow.value !is VpnDetectedVM.ViewState.Loaded && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        return stateFlow.value as VpnDetectedVM.ViewState.Loaded
    }

    @Test
    fun theServerRefusesEachFlowsConnectionAsConfigured() {
        // Each flow id maps to the expected error code and retryable flag. For example, vpn and
        // vpn-critical share the vpnDetected code, but only vpn may be retried.
        listOf(
            "ip-restricted" to ("connectionData.restricted" to false),
            "vpn" to ("connectionData.vpnDetected" to true),
            "vpn-critical" to ("connectionData.vpnDetected" to false),
        ).forEach { (flowId, verdict) ->
            // One verification for each start of the SDK's graph, as in the app.
            tearDown()
            // The graph built by the test's own setUp is torn down first, and the last loop's
            // graph is torn down by @After.
            setUp()
            // !! fails the test if the server accepted the connection.
            val error = join(flowId).error!!
            // The flow id is the message, so a failure names its flow.
            assertEquals(flowId, verdict, error.code to error.isRetryable)
        }
    }

    @Test
    fun vpnRetryStaysWhileTheVpnIsOnAndClearsOnceItIsOff() {
        join("vpn")
        val vm = koin.get<VpnDetectedVM>()
        // While the VPN is still reported, a retry brings the same error with a retryCount of 3.
        val again = vm.retry().error!!
        assertEquals(MediaVerificationError.CONNECTION_DATA_VPN_DETECTED, again.mediaError)
        assertEquals(3, (again.details as ErrorDetails.RestrictionErrorDetails).retryCount)

        // Tells the server that this verification's connection no longer uses a VPN.
        runBlocking {
            koin.get<HttpClient>().post("stub/connection") {
                contentType(ContentType.Application.Json)
                setBody("""{"verificationId":"${koin.get<PrefetchDataHolder>().verificationId}","connection":{"vpn":false}}""")
            }
        }
        // With the VPN off, the retry's Loaded state carries no error.
        assertNull(vm.retry().error)
    }
}
