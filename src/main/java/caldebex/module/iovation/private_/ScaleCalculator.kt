/*
 * Computes a base, a progress-adjusted and a clamped float value for a given ScaleContext.
 */
package caldebex.module.iovation.private_

interface ScaleCalculator {
    fun getBaseValue(type: ScaleContext): Float

    fun getAdjustedValue(type: ScaleContext, progress: Float): Float

    fun getClampedValue(type: ScaleContext, value: Float): Float
}
