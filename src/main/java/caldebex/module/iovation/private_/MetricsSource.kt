/*
 * Adds width, height and duration values to the BaseMetrics contract.
 */
package caldebex.module.iovation.private_

interface MetricsSource : BaseMetrics {
    val width: Float
    val duration: Long
    val height: Float
}
