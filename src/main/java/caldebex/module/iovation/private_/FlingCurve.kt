/*
 * Maps fling progress to distance and velocity coefficients by interpolating a 101-point spline
 * table filled once at init; also computes log deceleration.
 */
package caldebex.module.iovation.private_

import kotlin.math.abs
import kotlin.math.ln

/**
 * Looks up fling distance and velocity coefficients in a precomputed spline.
 */
object FlingCurve {
    private val splineTimes = FloatArray(101) // sampleCount + 1
    private val splinePositions = FloatArray(101)

    fun logDeceleration(inertia: Float, friction: Float): Double {
        // For example, inertia ±1000 and friction 350 give ln(350 / 350) = 0.
        return ln((abs(inertia) * 0.35f).toDouble() / friction)
    }

    /**
     * Runs after both arrays exist, since Kotlin runs initializers in declaration order.
     */
    init {
        SplineTables.compute(splinePositions, splineTimes, 100)
    }

    fun getFlingResult(progress: Float): FlingResult {
        // Linear interpolation between spline samples
        val sampleCount = 100
        // Progress 0.355 gives index 35, velocity (p[36] - p[35]) / 0.01 and distance p[35] +
        // 0.005 * velocity; progress 1 or above keeps distance 1, velocity 0.
        val index = (sampleCount * progress).toInt()
        var distanceCoef: Float = 1f
        var velocityCoef: Float = 0f

        if (index < sampleCount) {
            val tInf = index.toFloat() / sampleCount
            val tSup = (index + 1).toFloat() / sampleCount
            val dInf = splinePositions[index]
            val dSup = splinePositions[index + 1]

            velocityCoef = (dSup - dInf) / (tSup - tInf)
            distanceCoef = dInf + (progress - tInf) * velocityCoef
        }

        return FlingResult(distanceCoef, velocityCoef)
    }

    data class FlingResult(val distanceCoefficient: Float, val velocityCoefficient: Float)
}
