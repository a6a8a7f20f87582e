/*
 * Helpers that bring the SDK's Koin context up for tests that run without an activity, and open a
 * verification on the stub server. startSdk must run first, because joinStubFlow takes the
 * InitializationApi, holder and SocketManager from the context it started. joinStubFlow fills the
 * holder as the prefetch would and returns the room's first Joined state.
 */
package com.bravirex.sdk_components

import android.app.Application
import caldebex.module.iovation.private_.ApiResult
import caldebex.module.iovation.private_.PrefetchDataHolder
import caldebex.module.iovation.private_.SdkKoinContext
import caldebex.module.iovation.private_.SocketState
import com.bravirex.metamap_sdk.metadata.Environment
import com.bravirex.sdk_components.common.managers.socket.SocketManager
import com.bravirex.sdk_components.common.models.clean.prefetch.PrefetchConfig
import com.bravirex.sdk_components.di.apiModule
import com.bravirex.sdk_components.di.applicationModule
import com.bravirex.sdk_components.di.repoModule
import com.bravirex.sdk_components.di.viewModelModule
import com.bravirex.sdk_components.common.models.clean.prefetch.PrefetchedData
import com.bravirex.sdk_components.feature_data.prefetch.data.remote.InitializationApi
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.dsl.koinApplication
import org.robolectric.RuntimeEnvironment

/** Starts the SDK's Koin context with all its modules, the holder set for the production environment. */
internal fun startSdk(): Koin {
    SdkKoinContext.start(koinApplication {
        androidContext(RuntimeEnvironment.getApplication() as Application)
        modules(applicationModule + repoModule + viewModelModule + apiModule)
    })
    // The holder's config names the production environment, and joinStubFlow copies that config
    // into the prefetched data.
    return SdkKoinContext.koin.apply { get<PrefetchDataHolder>().setConfig(PrefetchConfig(environment = Environment.Production)) }
}

/**
 * Starts a verification of the stub server's flow as the prefetch does (token, new verification, the
 * holder's prefetched data) and joins its room. Listening starts before connecting and runs on the
 * socket's thread: the countries that follow the room may replace its state at once.
 */
internal fun joinStubFlow(flowId: String): SocketState.Joined = runBlocking {
    val koin = SdkKoinContext.koin
    val holder = koin.get<PrefetchDataHolder>()
    val api = koin.get<InitializationApi>()
    // A refused call fails the test with the ApiResult in the message rather than with a cast
    // error.
    val token = api.createAuthToken("stub-client", flowId).let { it as? ApiResult.Success ?: throw AssertionError("token: $it") }
    val data = api.createVerification(token.data.accessToken, flowId, "ext-1", null, "", "en")
        .let { it as? ApiResult.Success ?: throw AssertionError("verification: $it") }.data
    // The token's access token goes in beside the verification's own, and the holder's existing
    // config is kept.
    holder.setPrefetchedData(PrefetchedData(data.accessToken, data.verificationId, data.identityId, token.data.accessToken, holder.config))
    val socketManager = koin.get<SocketManager>()
    // UNDISPATCHED subscribes here before connect() is reached, and Unconfined lets the collector
    // run on the thread that emits.
    val joining = async(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) {
        // withTimeout turns a room that never joins into a failure after 60 s.
        withTimeout(60_000) { socketManager.stateFlowReadOnly.filterIsInstance<SocketState.Joined>().first() }
    }
    socketManager.connect()
    joining.await()
}
