/*
 * Answers TimeProvider's time requests from System.currentTimeMillis, in milliseconds since the
 * Unix epoch.
 */
package caldebex.module.iovation.private_

/**
 * Time provider backed by the system clock.
 */
internal class SystemTimeProvider : TimeProvider {
    /**
     * Wall-clock time, which can jump when the device clock is changed.
     */
    override fun getCurrentTimeMillis(): Long {
        return System.currentTimeMillis()
    }
}
