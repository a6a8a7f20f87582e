/*
 * Fills lookup tables by inverting cubic curves numerically: for each sample alpha it bisects for
 * the curve parameter whose first coordinate equals alpha, then stores the other coordinate.
 */
package caldebex.module.iovation.private_

import kotlin.math.abs

/**
 * Samples the fling spline of [FlingCurve]: for each of `count` evenly spaced points it finds the
 * distance and time coefficients of a cubic with an inflexion at 0.35, the last entry being 1.
 */
object SplineTables {
    private const val INFLEXION = 0.35f
    private const val START_TENSION = 0.5f
    private const val END_TENSION = 1.0f
    /**
     * These are the inner control points of the curve: P1 is 0.5*0.35 = 0.175 and P2 is 1 - 1*0.65
     * = 0.35.
     */
    private const val P1 = START_TENSION * INFLEXION
    private const val P2 = 1.0f - END_TENSION * (1.0f - INFLEXION)

    /**
     * positions and times need count + 1 entries: indices 0 to count-1 are sampled and index count
     * holds the end value.
     */
    fun compute(positions: FloatArray, times: FloatArray, count: Int) {
        // xMin and yMin are never reset between samples. Because alpha only grows, each search
        // starts from the previous parameter, which narrows the bisection.
        var xMin = 0.0f
        var yMin = 0.0f
        for (i in 0 until count) {
            // alpha steps by 1/count, so count 100 gives 0, 0.01, up to 0.99.
            val alpha = i.toFloat() / count
            var xMax = 1.0f
            var x: Float
            var coef: Float
            while (true) {
                x = xMin + (xMax - xMin) / 2.0f
                coef = 3.0f * x * (1.0f - x)
                val tx = coef * ((1.0f - x) * P1 + x * P2) + x * x * x
                // Stops once within 1e-5 of alpha; each pass halves the interval.
                if (abs(tx - alpha) < 1e-5f) break
                if (tx > alpha) xMax = x else xMin = x
            }
            positions[i] = coef * ((1.0f - x) * START_TENSION + x) + x * x * x
            var yMax = 1.0f
            var y: Float
            while (true) {
                y = yMin + (yMax - yMin) / 2.0f
                coef = 3.0f * y * (1.0f - y)
                val dy = coef * ((1.0f - y) * START_TENSION + y) + y * y * y
                if (abs(dy - alpha) < 1e-5f) break
                if (dy > alpha) yMax = y else yMin = y
            }
            times[i] = coef * ((1.0f - y) * P1 + y * P2) + y * y * y
        }
        positions[count] = 1.0f
        times[count] = 1.0f
    }
}
