/*
 * Sends crashes to Sentry and chains into the JVM default handler. register remembers the old
 * default and installs one fixed handler, and unregister restores the old one only if ours is
 * still in place. Both methods are synchronized.
 */
package com.bravirex.sdk_components.crash_reporter.reporter

import android.app.Application
import caldebex.module.iovation.private_.DeviceInfo
import caldebex.module.iovation.private_.PlatformUtils
import io.sentry.Sentry

/**
 * Hands crashes on to Sentry, tagged with the host package, SDK version and emulator flag. The
 * uncaught-exception handler reports first and then passes the crash on to the handler it
 * replaced, so the host's own handling still runs.
 */
internal class SentryCrashReporter(
    private val application: Application,
    private val deviceInfo: DeviceInfo,
) : CrashReporter {

    /**
     * The default handler seen at registration; null before register and after unregister.
     */
    private var previousHandler: Thread.UncaughtExceptionHandler? = null

    /**
     * A single fixed instance, so register and unregister can compare it with ===.
     */
    private val handler = Thread.UncaughtExceptionHandler { thread, throwable ->
        report(thread, throwable)
        previousHandler?.uncaughtException(thread, throwable)
    }

    override fun report(thread: Thread, throwable: Throwable) {
        Sentry.captureException(throwable) { scope ->
            scope.setTag("thread", thread.name)
            scope.setTag("host", application.packageName)
            scope.setTag("sdkVersion", PlatformUtils.SDKVersion)
            scope.setTag("emulator", deviceInfo.isEmulator.toString())
        }
    }

    @Synchronized
    override fun registerUncaughtExceptionHandler() {
        val current = Thread.getDefaultUncaughtExceptionHandler()
        // Makes a repeated register a no-op; otherwise previousHandler would point at handler
        // itself and every crash would loop back into report.
        if (current === handler) return
        previousHandler = current
        Thread.setDefaultUncaughtExceptionHandler(handler)
    }

    @Synchronized
    override fun unregisterUncaughtExceptionHandler() {
        // Restores the old handler only when ours is still the default, so a handler installed
        // later by other code is kept.
        if (Thread.getDefaultUncaughtExceptionHandler() === handler) {
            Thread.setDefaultUncaughtExceptionHandler(previousHandler)
        }
        previousHandler = null
    }
}
