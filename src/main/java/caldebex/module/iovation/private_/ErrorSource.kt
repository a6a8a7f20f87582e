/*
 * Tags the source of an error screen's error as either a Custom string or the shared Verification
 * singleton.
 */
package caldebex.module.iovation.private_

/**
 * Where an error screen's error comes from, for analytics: a Custom source names its own screen;
 * otherwise the screen's analytics data does.
 */
sealed class ErrorSource {
    data class Custom(val value: String) : ErrorSource()

    object Verification : ErrorSource()
}
