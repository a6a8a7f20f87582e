/*
 * Crash-reporting contract whose two handler methods install and remove a default
 * uncaught-exception handler.
 */
package com.bravirex.sdk_components.crash_reporter.reporter

/**
 * Reports the SDK's crashes and caught failures to the crash service.
 */
interface CrashReporter {
    fun report(thread: Thread, throwable: Throwable)

    fun registerUncaughtExceptionHandler()

    fun unregisterUncaughtExceptionHandler()
}
