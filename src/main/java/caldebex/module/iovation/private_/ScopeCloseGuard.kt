/*
 * Reports whether the SDK's Koin context is currently started.
 */
package caldebex.module.iovation.private_

/**
 * Closing the activity scope needs the SDK's Koin context; once that context has been stopped
 * there is nothing left to close.
 */
object ScopeCloseGuard {
    fun isEnabled(): Boolean = SdkKoinContext.isStarted()
}
