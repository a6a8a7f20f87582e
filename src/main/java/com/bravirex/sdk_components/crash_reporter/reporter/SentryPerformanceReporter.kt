/*
 * Keeps at most one Sentry ActivityLifecycleIntegration in a synchronized object, so register and
 * unregister can be called repeatedly from any thread.
 */
package com.bravirex.sdk_components.crash_reporter.reporter

import android.app.Application
import io.sentry.ScopesAdapter
import io.sentry.android.core.ActivityFramesTracker
import io.sentry.android.core.ActivityLifecycleIntegration
import io.sentry.android.core.BuildInfoProvider
import io.sentry.android.core.SentryAndroidOptions
import io.sentry.util.LoadClass

/**
 * Attaches Sentry's activity-lifecycle integration (screen load spans) for the SDK's lifetime in
 * the host, and detaches it again.
 */
internal object SentryPerformanceReporter {

    private var integration: ActivityLifecycleIntegration? = null

    @Synchronized
    fun registerActivityLifecycleIntegration(application: Application) {
        // Already registered: calling again does not attach a second set of lifecycle callbacks.
        if (integration != null) return
        // Fresh default options, not ones configured elsewhere; the same object goes to the frames
        // tracker and to register.
        val options = SentryAndroidOptions()
        integration = ActivityLifecycleIntegration(
            application,
            BuildInfoProvider(options.logger),
            ActivityFramesTracker(LoadClass(), options),
        ).also { it.register(ScopesAdapter.getInstance(), options) }
    }

    @Synchronized
    fun unregisterActivityLifecycleIntegration() {
        integration?.close()
        // Cleared so that a later register builds a new integration.
        integration = null
    }
}
