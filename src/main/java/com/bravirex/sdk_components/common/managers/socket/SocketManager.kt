/*
 * Runs the verification session over two socket.io namespaces on one base URL: a flow socket joins
 * the verification room and receives the flow, input results, country list and reusage profile,
 * and an event socket forwards analytics. connect() registers the handlers once and then opens
 * both sockets. The flow socket's connect handler emits joinRoom, and joinRoom.completed builds
 * the final step list through the PRS, Merlin and reusage managers before publishing it on
 * stateFlow and inputsFlow. Analytics pass through a queue that is drained whenever the event
 * socket connects or a new event arrives. disconnect() closes both sockets, removes their handlers
 * and clears listenersAdded, so the next connect() registers them again.
 */
package com.bravirex.sdk_components.common.managers.socket

import com.bravirex.metamap_sdk.metadata.Environment
import com.bravirex.sdk_components.common.managers.reusage.ReUsageManager
import com.bravirex.sdk_components.common.models.api.response.error.VerificationErrorResponse
import com.bravirex.sdk_components.common.models.clean.input.Input
import com.bravirex.sdk_components.common.models.clean.prefetch.PrefetchedData
import com.bravirex.sdk_components.common.models.socket.response.countries.CountryResponse
import com.bravirex.sdk_components.common.models.socket.response.join_room.JoinRoomResponse
import com.bravirex.sdk_components.common.models.socket.response.join_room.VerificationResultResponse
import com.bravirex.sdk_components.common.models.socket.response.reusage.ReusageDataResponse
import com.bravirex.sdk_components.crash_reporter.reporter.CrashReporter
import org.koin.core.component.inject
import io.socket.client.Manager
import io.socket.client.Socket

import caldebex.module.iovation.private_.Analytics
import caldebex.module.iovation.private_.AnalyticsEvent
import caldebex.module.iovation.private_.ErrorCategory
import caldebex.module.iovation.private_.EventQueue
import caldebex.module.iovation.private_.InputMapper
import caldebex.module.iovation.private_.SdkKoinComponent
import caldebex.module.iovation.private_.SdkLogger
import caldebex.module.iovation.private_.MerlinManager
import caldebex.module.iovation.private_.PrefetchDataHolder
import caldebex.module.iovation.private_.PrsManager
import caldebex.module.iovation.private_.PrsProductMapper
import caldebex.module.iovation.private_.ReusageDataMapper
import caldebex.module.iovation.private_.SdkConfigMapper
import caldebex.module.iovation.private_.SocketState
import caldebex.module.iovation.private_.UsageState
import caldebex.module.iovation.private_.VerificationFlowMapper
import caldebex.module.iovation.private_.VerificationResultMapper
import caldebex.module.iovation.private_.WebConfigMapper
import caldebex.module.iovation.private_.CountryMapper

import java.net.URI

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.serializer

import org.json.JSONObject

/**
 * Manages two socket.io connections:
 * - **flowSocket** (`/verification-flow`) for all flow-control events.
 * - **eventSocket** (`/sdk-stats`) for analytics forwarding.
 *
 * @param prefetchDataHolder Holds prefetched config/token data.
 * @param merlinManager Processes the verification steps together with inputs and web configs.
 * @param prsManager Generates PRS input steps.
 * @param reUsageManager Stores and applies reusage steps.
 * @param jsonBuilder Parses and decodes the socket payloads.
 */
internal class SocketManager(
    private val prefetchDataHolder: PrefetchDataHolder,
    private val merlinManager: MerlinManager,
    private val prsManager: PrsManager,
    private val reUsageManager: ReUsageManager,
    private val jsonBuilder: Json,
) : SdkKoinComponent {

    /**
     * Lazy, so the holder is read on first use rather than at construction; a prefetchedData the
     * holder gets after that first read is not seen here.
     */
    private val prefetchedData: PrefetchedData by lazy { prefetchDataHolder.prefetchedData }
    private val accessToken: String by lazy { prefetchedData.accessToken }
    private val verificationId: String by lazy { prefetchedData.verificationId }
    /**
     * Evaluated when either socket is first touched, so a missing config or unhandled environment
     * throws IllegalArgumentException at that point rather than at construction.
     */
    private val socketUrl: String by lazy { getSocketBaseUrl(prefetchedData.config?.environment) }

    /**
     * Starts as Empty and moves to Joined, Verification or Countries as the flow socket's events
     * arrive.
     */
    private val stateFlow: MutableStateFlow<SocketState> = MutableStateFlow(SocketState.Empty)
    private val eventQueue = EventQueue<JSONObject>()
    private val crashReporter: CrashReporter by inject()
    /**
     * Starts as a no-op. disconnect() sets it to null so that later parse failures run nothing
     * until onJsonParseError is called again.
     */
    private var jsonParseExceptionBody: (() -> Unit)? = {}
    private var listenersAdded = false

    /**
     * With no replay, a value emitted while nobody collects is lost; with one extra slot and
     * DROP_OLDEST, tryEmit never fails and a slow collector sees only the newest pending error.
     */
    private val errorFlow =
        MutableSharedFlow<VerificationErrorResponse?>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private val inputsFlow = MutableStateFlow<List<Input>?>(null)
    private val usageFlow = MutableStateFlow<UsageState?>(null)

    val stateFlowReadOnly: StateFlow<SocketState> = stateFlow
    /**
     * Returns the mutable flow itself, so callers can overwrite the inputs as well as read them.
     */
    fun getInputsFlow(): MutableStateFlow<List<Input>?> = inputsFlow
    fun getErrorFlow(): MutableSharedFlow<VerificationErrorResponse?> = errorFlow
    fun getUsageFlow(): StateFlow<UsageState?> = usageFlow

    /**
     * Each socket builds its own Manager, so the two namespaces do not share one engine
     * connection; the token is passed in the query string, only the websocket transport is
     * allowed, and the client reconnects on its own.
     */
    private val flowSocket: Socket by lazy {
        val options =
            Manager.Options().apply {
                path = "/ws/socket.io"
                secure = true
                query = "token=$accessToken"
                policyPort = 843
                transports = arrayOf("websocket")
                reconnection = true
            }
        val manager = Manager(URI(socketUrl), options)
        manager.socket("/verification-flow")
    }

    private val eventSocket: Socket by lazy {
        val options =
            Manager.Options().apply {
                path = "/ws/socket.io"
                secure = true
                query = "token=$accessToken"
                policyPort = 843
                transports = arrayOf("websocket")
                reconnection = true
            }
        val manager = Manager(URI(socketUrl), options)
        manager.socket("/sdk-stats")
    }

    /**
     * Handlers go on the flow socket only. disconnect() calls off(), which drops them, so this
     * must be called again before a later connect() if the errors should still be handled.
     */
    fun onErrorEvents(body: () -> Unit) {
        // For each of these events, body runs first and then disconnect().
        // connect_error is socket.io 2.x's name for a failed connection.
        val events = listOf("error", "connect_timeout", "joinRoom.failed", Socket.EVENT_CONNECT_ERROR)
        events.forEach { event ->
            flowSocket.on(event) {
                body.invoke()
                disconnect()
            }
        }
    }

    /**
     * Connects both sockets. The event handlers are added once per connection, so a second call
     * while connecting or connected adds no second set.
     */
    fun connect() {
        // The flag keeps repeated connect() calls from stacking duplicate handlers, which would
        // run each event's work several times.
        if (!listenersAdded) addListeners()
        eventSocket.connect()
        flowSocket.connect()
    }

    private fun addListeners() {
        // Set first, so the flag is already true while the handlers are being registered.
        listenersAdded = true
        flowSocket.on("joinRoom.completed") { args ->
            args.firstOrNull()?.let { event ->
                val json = event as JSONObject
                SdkLogger.log("SocketManager joinRoom.completed ${json.toString(2)}")
                try {
                    // Only the "data" object is decoded; the outer envelope logged above is not
                    // part of JoinRoomResponse.
                    val element = jsonBuilder.parseToJsonElement(json.optJSONObject("data")!!.toString())
                    val joinRoomResponse =
                        jsonBuilder.decodeFromJsonElement(jsonBuilder.serializersModule.serializer<JoinRoomResponse>(), element)

                    val sdkInputs = joinRoomResponse.inputs?.let { InputMapper.toInputs(it, jsonBuilder) }
                    val sdkConfig = joinRoomResponse.sdkConfig?.let { SdkConfigMapper.toSdkConfig(it) }
                    val sdkPrsProducts = joinRoomResponse.prsProducts?.let { PrsProductMapper.toPrsProducts(it) }
                    val webConfigs = WebConfigMapper.toWebConfigs(joinRoomResponse.webContainers)
                    val verificationFlow = VerificationFlowMapper.toVerificationFlow(joinRoomResponse.verification, jsonBuilder)

                    // A missing inputs field gives an empty mutable list, so the PRS and Merlin
                    // steps below always get a list.
                    val inputs = sdkInputs?.toMutableList() ?: mutableListOf()
                    // stepsFor sees the inputs before the PRS-id inputs are removed below, so it
                    // can still read them.
                    val prsSteps = prsManager.stepsFor(sdkPrsProducts, inputs)
                    val prsStepIds = prsManager.idsOf(sdkPrsProducts)

                    // Flow steps whose ids belong to a PRS product are swapped for the generated
                    // PRS steps, which go at the end. For example, steps [a, p, b] with PRS id p
                    // and generated [p'] become [a, b, p'].
                    val adjustedSteps = verificationFlow.steps.toMutableList().apply {
                        removeAll { it.id in prsStepIds }
                        addAll(prsSteps)
                    }

                    inputs.removeAll { it.id in prsStepIds }

                    // Merlin runs on the PRS-adjusted steps, and reusage is applied last to
                    // Merlin's output; swapping this order would let reusage act on steps Merlin
                    // has not processed.
                    val afterMerlin = merlinManager.process(adjustedSteps, inputs, webConfigs)
                    val finalSteps = reUsageManager.applyReusage(afterMerlin.toMutableList())
                    val finalVerification = verificationFlow.copy(steps = finalSteps)

                    // The state is published before inputsFlow, so a state collector already has
                    // the inputs in the Joined value.
                    stateFlow.value = SocketState.Joined(inputs, finalVerification, webConfigs, sdkConfig)
                    inputsFlow.value = inputs
                } catch (e: SerializationException) {
                    Analytics.track(
                        AnalyticsEvent(
                            category = ErrorCategory(),
                            name = "SerializationException caught on Socket.JoinRoomCompleted",
                        ),
                    )
                    crashReporter.report(Thread.currentThread(), e)
                    // After disconnect() this is null and nothing runs until onJsonParseError sets
                    // a new callback.
                    jsonParseExceptionBody?.invoke()
                }
            }
        }

        flowSocket.on("verification.input.processed") { args ->
            args.firstOrNull()?.let { data ->
                SdkLogger.log("SocketManager verification.input.processed}  ${(data as JSONObject).toString(2)}")
                // The same payload is decoded twice: once as the verification result here and once
                // as an error response below.
                val element = jsonBuilder.parseToJsonElement(data.toString())
                val rawResponse =
                    jsonBuilder.decodeFromJsonElement(jsonBuilder.serializersModule.serializer<VerificationResultResponse>(), element)
                val mappedResponse = VerificationResultMapper.toVerificationResult(rawResponse, jsonBuilder)
                // The state update and error emission are handed to the reusage manager as a
                // callback, so it decides whether and when they run for this inputId.
                reUsageManager.process(mappedResponse.data?.inputId) {
                    stateFlow.value = SocketState.Verification(mappedResponse)
                    val response =
                        jsonBuilder.decodeFromJsonElement(
                            jsonBuilder.serializersModule.serializer<VerificationErrorResponse?>(),
                            element.jsonObject,
                        )
                    errorFlow.tryEmit(response)
                }
            }
        }

        // With reconnection on, this fires again after each reconnect, so the room is rejoined
        // every time.
        flowSocket.on("connect") {
            val options = JSONObject().apply { put("room", verificationId) }
            flowSocket.emit("joinRoom", options)
        }

        flowSocket.on("countries.list") { args ->
            args.firstOrNull()?.let { event ->
                val json = event as JSONObject
                SdkLogger.log("SocketManager countries.list ${json.toString(2)}")
                val jsonArray = json.getJSONArray("data")
                val element = jsonBuilder.parseToJsonElement(jsonArray.toString())
                val countries =
                    jsonBuilder.decodeFromJsonElement(jsonBuilder.serializersModule.serializer<List<CountryResponse>>(), element)
                        .let { CountryMapper.toCountries(it) }
                // The holder keeps the list even when the state is left unchanged below.
                prefetchDataHolder.countries = countries
                // The list follows the room at once: it must not replace a Joined state that a
                // collector (the prefetch screen's) has not seen yet.
                if (stateFlow.value !is SocketState.Joined) stateFlow.value = SocketState.Countries(countries)
            }
        }

        flowSocket.on("verification.reusage.profile") { args ->
            args.firstOrNull()?.let { json ->
                val reusageData = prefetchDataHolder.reusageData
                // Once prefetched data already marks the session as reusable, later profiles are
                // ignored.
                if (reusageData?.isReusable == true) return@on
                SdkLogger.log("SocketManager verification.reusage.profile}  ${(json as JSONObject).toString(2)}")
                val element = jsonBuilder.parseToJsonElement(json.toString())
                val response =
                    jsonBuilder.decodeFromJsonElement(jsonBuilder.serializersModule.serializer<ReusageDataResponse>(), element)
                val mappedUsageData = ReusageDataMapper.toReusageData(response, jsonBuilder)
                reUsageManager.setReusageData(mappedUsageData)
            }
        }

        // Registered on the event socket, so each (re)connect of /sdk-stats flushes the analytics
        // queued while it was down.
        onConnectBody {
            drainEvents()
        }
    }

    fun disconnect() {
        // Without prefetch data nothing is touched, so the lazy sockets are never built and
        // getSocketBaseUrl cannot throw here.
        if (!prefetchDataHolder.hasPrefetchData) return
        // off() with no arguments drops every handler, including those from onErrorEvents and
        // onConnectBody.
        flowSocket.disconnect()
        flowSocket.off()
        eventSocket.disconnect()
        eventSocket.off()
        // Cleared so the next connect() registers the handlers again on the same socket objects.
        listenersAdded = false
        jsonParseExceptionBody = null
    }

    fun sendAnalytics(
        event: String,
        analyticsData: JSONObject,
    ) {
        // Enqueued first, so an event sent while the event socket is down is kept and goes out on
        // the next drain.
        eventQueue.enqueue(event, analyticsData)
        drainEvents()
    }

    // One drain at a time: the connect callback and sendAnalytics may both run it.
    @Synchronized
    private fun drainEvents() {
        // The loop stops when the queue is empty or eventSocket.connected() is false. Remaining events
        // stay queued until the next connect or sendAnalytics call.
        while (!eventQueue.isEmpty() && eventSocket.connected()) {
            // The head is dequeued only after emitLogged returns, so if emitting throws, the event
            // stays at the front of the queue.
            val event = eventQueue.peek()
            emitLogged(event.name, event.payload)
            eventQueue.dequeue()
        }
    }

    private fun emitLogged(
        event: String,
        analyticsData: JSONObject,
    ) {
        // The payload is logged only when debug is enabled in the prefetched config; the emit
        // happens either way.
        if (prefetchDataHolder.config?.isDebugEnabled == true) {
            SdkLogger.log("SocketManager $event ${analyticsData.toString(2)}")
        }
        eventSocket.emit(event, analyticsData)
    }

    /**
     * Registers [body] to run when the event socket `(/sdk-stats)` connects.
     *
     * @param body Lambda to invoke on connection.
     */
    fun onConnectBody(body: () -> Unit) {
        // Each call adds another handler rather than replacing one; all of them run on every
        // connect.
        eventSocket.on("connect") { body() }
    }

    /**
     * Sets the callback invoked when the `joinRoom.completed` payload fails to deserialize.
     *
     * @param body Lambda invoked on that failure.
     */
    fun onJsonParseError(body: () -> Unit) {
        jsonParseExceptionBody = body
    }

    /**
     * True only while both namespaces are connected; a connected flow socket alone is not enough.
     */
    fun isReady() = flowSocket.connected() && eventSocket.connected()

    private fun getSocketBaseUrl(environment: Environment?): String {
        // Devel puts the environment's name into the host; null and any other environment throw.
        return when (environment) {
            is Environment.Staging -> "wss://api.stage.sdk-service.example"
            is Environment.Production -> "wss://api.sdk-service.example"
            is Environment.Devel -> "wss://api.${environment.name}.sdk-dev.example"
            else -> throw IllegalArgumentException("Unhandled environment")
        }
    }
}
