package com.bravirex.sdk_components.feature.document

import android.app.Application
import android.os.Looper
import caldebex.module.iovation.private_.ApiResult
import caldebex.module.iovation.private_.CountryResolver
import caldebex.module.iovation.private_.PrefetchDataHolder
import caldebex.module.iovation.private_.SdkKoinContext
import caldebex.module.iovation.private_.SocketState
import com.bravirex.metamap_sdk.metadata.Environment
import com.bravirex.sdk_components.common.managers.socket.SocketManager
import com.bravirex.sdk_components.common.models.clean.DrivingLicense
import com.bravirex.sdk_components.common.models.clean.Passport
import com.bravirex.sdk_components.common.models.clean.prefetch.PrefetchConfig
import com.bravirex.sdk_components.common.models.clean.prefetch.PrefetchedData
import com.bravirex.sdk_components.di.getApiModule
import com.bravirex.sdk_components.di.getApplicationModule
import com.bravirex.sdk_components.di.getRepoModule
import com.bravirex.sdk_components.di.getViewModelModule
import com.bravirex.sdk_components.feature.document.doc_hint.DocSkipVm
import com.bravirex.sdk_components.feature_data.prefetch.data.remote.InitializationApi
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsText
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The document step's skip and omit against the stub server (stubs/server), through the SDK's own
 * Koin graph, and the countries the document screens offer from the socket's list.
 */
@RunWith(RobolectricTestRunner::class)
class DocumentSelectionTest {

    private lateinit var koin: Koin

    @Before
    fun setUp() {
        SdkKoinContext.start(koinApplication {
            androidContext(RuntimeEnvironment.getApplication() as Application)
            modules(getApplicationModule() + getRepoModule() + getViewModelModule() + getApiModule())
        })
        koin = SdkKoinContext.koin
        koin.get<PrefetchDataHolder>().setConfig(PrefetchConfig(environment = Environment.Production))
    }

    @After
    fun tearDown() {
        koin.get<SocketManager>().disconnect()
        SdkKoinContext.getKoinApplication()?.close()
        SdkKoinContext.stop()
    }

    /** Starts a verification of the flow and joins its room, as the prefetch does. */
    private fun join(flowId: String): String = runBlocking {
        val api = koin.get<InitializationApi>()
        val token = api.createAuthToken("stub-client", flowId) as ApiResult.Success
        val data = (api.createVerification(token.data.accessToken, flowId, "ext-1", null, "", "en") as ApiResult.Success).data
        koin.get<PrefetchDataHolder>().setPrefetchedData(
            PrefetchedData(data.accessToken, data.verificationId, data.identityId, token.data.accessToken,
                PrefetchConfig(environment = Environment.Production)),
        )
        val socketManager = koin.get<SocketManager>()
        socketManager.connect()
        withTimeout(20_000) { socketManager.stateFlowReadOnly.filterIsInstance<SocketState.Joined>().first() }
        data.verificationId
    }

    /** Runs the main looper (the view model's scope) until the call leaves Loading. */
    private fun DocSkipVm.await(call: DocSkipVm.() -> Unit): DocSkipVm.State {
        call()
        val end = System.currentTimeMillis() + 20_000
        while (state.value == DocSkipVm.State.Loading && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return state.value
    }

    /** The input as the stub server keeps it. */
    private fun serverInput(verificationId: String, inputId: String): JsonObject = runBlocking {
        val text = koin.get<HttpClient>().get("stub/verifications/$verificationId").bodyAsText()
        Json.parseToJsonElement(text).jsonObject["inputs"]!!.jsonArray.map { it.jsonObject }
            .first { it["id"]!!.jsonPrimitive.content == inputId }
    }

    @Test
    fun aSkippableCustomDocumentIsSkippedOnTheServerAndTheCountriesComeFromTheSocket() {
        val verificationId = join("all-steps")

        val skip = DocSkipVm(koin.get(), koin.get())
        assertEquals(DocSkipVm.State.Success, skip.await { skipDocument("custom-bank-card", 2) })
        val input = serverInput(verificationId, "custom-document-photo")
        assertEquals(200, input["status"]!!.jsonPrimitive.content.toInt())
        assertEquals("true", input["data"]!!.jsonObject["skipped"]!!.jsonPrimitive.content)

        // The document screens' countries: the flow's supported ones, by the socket's names; a US
        // driving licence also asks for the state, a passport does not.
        val resolver = koin.get<CountryResolver>()
        val countries = resolver.toCountries(listOf("AR", "US"))
        assertEquals(listOf("Argentina", "United States"), countries.map { it.name })
        assertTrue(resolver.isCountryRequired("US", DrivingLicense()))
        assertFalse(resolver.isCountryRequired("US", Passport()))
        assertFalse(resolver.isCountryRequired("AR", DrivingLicense()))
        assertEquals(listOf("US"), resolver.filterCountries(countries, "US", listOf("US", "MX")).map { it.code })
    }

    @Test
    fun aRequiredDocumentCannotBeSkippedButCanBeOmittedWithANote() {
        val verificationId = join("document-only")
        val skip = DocSkipVm(koin.get(), koin.get())

        assertTrue(skip.await { skipDocument("national-id", 0) } is DocSkipVm.State.Error)
        skip.reset()
        assertEquals(DocSkipVm.State.Success, skip.await { omitDocument("national-id", 0) })
        val input = serverInput(verificationId, "document-photo")
        assertEquals("omitted by user", input["data"]!!.jsonObject["skipNote"]!!.jsonPrimitive.content)
    }
}
