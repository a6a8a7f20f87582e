/*
 * Bootstraps the SDK from a content provider. initialize sets the SDK version, registers an
 * activity lifecycle listener, gives WebView a per-process data directory on Android P and later,
 * and enables Sentry activity tracking in the PROD flavor. The listener owns the SDK's own Koin
 * context. onCreate starts that context with the combined modules if it is not already running.
 * onFinishing stops the context, unloads the modules, closes the Koin application and closes the
 * HttpClient in the background.
 */
package com.bravirex.metamap_sdk

import android.app.Application
import android.os.Build
import android.webkit.WebView
import com.bravirex.sdk_components.core.utils.FlavorType
import com.bravirex.sdk_components.crash_reporter.reporter.SentryPerformanceReporter
import com.bravirex.sdk_components.di.apiModule
import com.bravirex.sdk_components.di.applicationModule
import com.bravirex.sdk_components.di.repoModule
import com.bravirex.sdk_components.di.viewModelModule
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.logger.Level
import caldebex.module.iovation.private_.DefaultLifecycleListener
import caldebex.module.iovation.private_.FlavorProvider
import caldebex.module.iovation.private_.SdkKoinComponent
import caldebex.module.iovation.private_.MetamapContentProvider
import caldebex.module.iovation.private_.PlatformUtils
import caldebex.module.iovation.private_.SdkKoinContext
import org.koin.dsl.koinApplication
import kotlinx.coroutines.launch
import io.ktor.client.HttpClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Content provider for SDK initialization purposes
 */
internal class SdkStartUpProvider : MetamapContentProvider(), SdkKoinComponent {

    /**
     * The same combined list is loaded when Koin starts and unloaded when it is torn down, so both
     * steps cover identical definitions.
     */
    private val modules = applicationModule + repoModule + viewModelModule + apiModule
    private val scope = CoroutineScope(Dispatchers.Default)

    override fun initialize(application: Application) {
        PlatformUtils.SDKVersion = "3.35.0"
        // Unregistering first means a repeated initialize call still leaves only one registration
        // of the listener.
        application.unregisterActivityLifecycleCallbacks(listener)
        application.registerActivityLifecycleCallbacks(listener)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // WebViews in different processes can't have the same data directory.
            WebView.setDataDirectorySuffix(Application.getProcessName())
        }

        if (FlavorProvider.flavorType == FlavorType.PROD) {
            SentryPerformanceReporter.registerActivityLifecycleIntegration(application)
        }
    }

    private val listener = object : DefaultLifecycleListener() {
        override fun onCreate() {
            // The isStarted guard makes repeated onCreate calls start Koin only once.
            if (!SdkKoinContext.isStarted()) {
                SdkKoinContext.start(koinApplication {
                    androidLogger(Level.ERROR)
                    // requireNotNull throws IllegalArgumentException when the provider has no
                    // context.
                    androidContext(requireNotNull(context).applicationContext as Application)
                    modules(modules)
                })
            }
        }

        override fun onFinishing() {
            if (SdkKoinContext.isStarted()) run {
                // If the lookup yields null, nothing is stopped and the Sentry unregister below
                // still runs.
                val koinApp = SdkKoinContext.getKoinApplication() ?: return@run
                val appKoin = koinApp.koin
                SdkKoinContext.stop()
                // The client is resolved from the captured Koin instance before unloadModules
                // removes its definition.
                val httpClient = appKoin.get<HttpClient>()
                appKoin.unloadModules(modules)
                koinApp.close()

                // The close runs on the Default dispatcher, so onFinishing can return before the
                // client is actually closed.
                scope.launch {
                    httpClient.close()
                }
            }

            if (FlavorProvider.flavorType == FlavorType.PROD) {
                SentryPerformanceReporter.unregisterActivityLifecycleIntegration()
            }
        }
    }
}
