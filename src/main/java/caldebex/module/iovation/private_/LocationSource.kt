/*
 * Captures the last location, with a settable flag for coarse accuracy.
 */
package caldebex.module.iovation.private_

interface LocationSource {
    var locationCoarse: Boolean
    fun captureLastLocation()
}
