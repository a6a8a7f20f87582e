/*
 * Holds the SDK version string, which is empty until set. It is volatile, so a value set on one
 * thread is seen on others.
 */
package caldebex.module.iovation.private_

/**
 * Facts about the SDK build that the network layer reports; set once at start-up.
 */
object PlatformUtils {
    @Volatile
    var SDKVersion: String = ""
}
