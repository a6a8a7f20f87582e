/*
 * Koin module wiring the SDK's runtime services: the socket, network and reuse managers, the
 * device-information collectors that feed DeviceFingerprint, camera and face detection, location,
 * storage and crash reporting. Singles are built once on first request and then shared; factories
 * give a new object on every request; the navigation object is scoped to a VerificationActivity.
 * Definitions reach one another only through get(), so a missing type fails only when it is first
 * resolved, not at startup.
 */
package com.bravirex.sdk_components.di

import com.bravirex.sdk_components.common.managers.network.NetManager
import com.bravirex.sdk_components.common.managers.reusage.ReUsageManager
import com.bravirex.sdk_components.common.managers.socket.SocketManager
import com.bravirex.sdk_components.core.utils.device_info.BlueToothInfo
import com.bravirex.sdk_components.core.utils.device_info.CarrierInfo
import com.bravirex.sdk_components.core.utils.device_info.DiscInfo
import com.bravirex.sdk_components.core.utils.device_info.LocaleInfo
import com.bravirex.sdk_components.core.utils.device_info.NetworkInfo
import com.bravirex.sdk_components.core.utils.device_info.SensorInfo
import com.bravirex.sdk_components.core.utils.device_info.SystemInfo
import com.bravirex.sdk_components.crash_reporter.reporter.CrashReporter
import com.bravirex.sdk_components.crash_reporter.reporter.SentryCrashReporter
import com.bravirex.sdk_components.featue_common.navigation.MetamapNavigation
import com.bravirex.sdk_components.featue_common.ui.camera.face_detection.CameraFaceDetector
import com.bravirex.sdk_components.featue_common.ui.camera.face_detection.DocumentFaceDetector
import com.bravirex.sdk_components.featue_common.ui.camera.smart_capture.DocumentSmartProcessor
import com.bravirex.sdk_components.featue_common.ui.verification.VerificationActivity
import caldebex.module.iovation.private_.BatteryInfo
import caldebex.module.iovation.private_.CpuCounter
import caldebex.module.iovation.private_.DeviceDataProvider
import caldebex.module.iovation.private_.DeviceFingerprint
import caldebex.module.iovation.private_.DeviceInfo
import kotlinx.serialization.json.Json
import caldebex.module.iovation.private_.LocationProvider
import caldebex.module.iovation.private_.LocationSource
import caldebex.module.iovation.private_.LocationService
import caldebex.module.iovation.private_.LocationRuntimeRepo
import caldebex.module.iovation.private_.RootDetector
import org.koin.core.module.Module
import caldebex.module.iovation.private_.CountryResolver
import caldebex.module.iovation.private_.PrefetchDataHolder
import caldebex.module.iovation.private_.PreferencesStore
import caldebex.module.iovation.private_.SmartCaptureProvider
import caldebex.module.iovation.private_.CaptureSettings
import caldebex.module.iovation.private_.UrlResolver
import caldebex.module.iovation.private_.AnalyticsRegistry
import caldebex.module.iovation.private_.DispatcherProvider
import caldebex.module.iovation.private_.CoroutineDispatchers
import caldebex.module.iovation.private_.MerlinManager
import caldebex.module.iovation.private_.PrefetchDataSaveStateHandler
import caldebex.module.iovation.private_.BiometricRuntimeRepo
import caldebex.module.iovation.private_.DrawablePrefetchUtil
import caldebex.module.iovation.private_.PrsManager
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module

/**
 * Each get() is resolved by the type of the constructor parameter, so every such type must have
 * exactly one definition in the graph.
 */
val applicationModule: Module = module {
    // Takes five dependencies; as a single, it is the same SocketManager for the analytics lambda
    // below and for every other consumer.
    single { SocketManager(get(), get(), get(), get(), get()) }
    single { NetManager(get()) }
    single { ReUsageManager(get()) }
    single { MerlinManager() }
    single { PrsManager(get()) }
    // get<SocketManager>() sits inside the callback, so the socket manager is looked up each time
    // an event is sent, not when AnalyticsRegistry is built; because it is a single, every lookup
    // returns the same instance.
    single { AnalyticsRegistry { event, payload -> get<SocketManager>().sendAnalytics(event, payload) } }
    // A factory, so each request gets a new handler and no state is shared between its users.
    factory { PrefetchDataSaveStateHandler() }
    // The prefetch screen's: the biometric steps' runtime, and the web steps' images.
    single { BiometricRuntimeRepo() }
    single { caldebex.module.iovation.private_.HintProvider(androidApplication()) }
    single { caldebex.module.iovation.private_.VoicePrompt(androidApplication(), get()) }
    single { DrawablePrefetchUtil(androidApplication()) }
    single { DispatcherProvider() }
    single { CoroutineDispatchers() }
    // The document screens' countries, from the socket's list (SelectDocumentFragment, SelectCountryFragment).
    single { CountryResolver(get()) }
    // A single, so whatever one component stores in it is what every other injector reads.
    single { PrefetchDataHolder() }
    single { PreferencesStore(androidApplication()) }
    // Bound to the CrashReporter interface, so callers must ask for CrashReporter; asking for
    // SentryCrashReporter will not find this definition.
    single<CrashReporter> { SentryCrashReporter(get(), get()) }
    // Unknown keys are skipped instead of failing decoding, and lenient mode tolerates loosely
    // formatted input such as unquoted strings.
    single { Json { ignoreUnknownKeys = true; isLenient = true } }
    // A new detector for each request.
    factory { RootDetector() }
    // Declared as factory, so each request yields a fresh scope instead of a shared one.
    factory { VerificationActivityScope() }
    // Navigation lives in the activity's scope and receives the activity as a definition parameter
    scope<VerificationActivity> {
        // One instance per VerificationActivity scope, released with that scope. Resolving it
        // without a value for parameters.get() fails, and the second argument comes from the
        // graph.
        scoped { parameters -> MetamapNavigation(parameters.get(), get()) }
    }
    // A single, unlike DocumentFaceDetector below, so every injector shares one detector.
    single { CameraFaceDetector(androidApplication(), get()) }
    // Factory, so each injection point gets its own detector.
    factory { DocumentFaceDetector() }
    single { DocumentSmartProcessor(androidApplication(), get()) }
    // SmartCaptureProvider is an existing instance, not a constructor call, so the single just
    // hands out that instance.
    single { SmartCaptureProvider }
    single { CaptureSettings() }
    // Factory, so each caller gets its own location source bound to the application context.
    factory<LocationService> { LocationProvider(androidApplication()) }
    // One shared repo, so state kept in it outlives any single caller.
    single { LocationRuntimeRepo() }
    single { UrlResolver(get()) }
    single { BlueToothInfo(get()) }
    // Also the second argument of SentryCrashReporter above, which reads isEmulator from it for
    // its crash tag.
    single { DeviceInfo(get()) }
    single { NetworkInfo(get()) }
    single { LocaleInfo(get()) }
    single { CarrierInfo(get()) }
    // Its get() supplies the Application it reads display, memory and audio data from.
    single { SystemInfo(get()) }
    single { SensorInfo(get()) }
    single { DiscInfo(get()) }
    single { BatteryInfo(get()) }
    // The only collector here built without dependencies.
    single { CpuCounter() }
    single { DeviceDataProvider(get()) }
    // Eleven get() calls fill DeviceFingerprint's parameters; as a single, it is built once, the
    // first time it is requested.
    single {
        // Arguments are matched by type, not by position, so every info type registered above must
        // stay in this module.
        DeviceFingerprint(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get())
    }
}
