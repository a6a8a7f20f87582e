package caldebex.module.iovation.private_

import androidx.compose.animation.core.FloatDecayAnimationSpec
import androidx.compose.ui.unit.Density

internal class FlingDecaySpec(density: Density) : FloatDecayAnimationSpec {

  private val flingCalculator: FlingCalculator =
      FlingCalculator(FlingFriction.get(), density)

  /**
   * Integer division truncates to whole milliseconds, so 2_500_000 ns becomes 2 ms.
   */
  override fun getVelocityFromNanos(playTimeNanos: Long, initialValue: Float, initialVelocity: Float): Float =
      flingCalculator.flingInfo(initialVelocity)
          .velocity(playTimeNanos / 1_000_000L)


  override fun getValueFromNanos(playTimeNanos: Long, initialValue: Float, initialVelocity: Float): Float =
      initialValue + flingCalculator.flingInfo(initialVelocity)
          .position(playTimeNanos / 1_000_000L)


  private fun getSignedDistance(initialVelocity: Float): Float {
    val distance = flingCalculator.flingDistance(initialVelocity)
    // flingDistance is treated as a magnitude. Zero velocity gives signum 0, so the target equals
    // the initial value.
    return distance * Math.signum(initialVelocity)
  }

  override val absVelocityThreshold: Float
    get() = 0f

  /**
   * Total fling duration in nanoseconds for the given initial velocity.
   */
  override fun getDurationNanos(initialValue: Float, initialVelocity: Float): Long =
      flingCalculator
          .flingDuration(initialVelocity)
          .times(1_000_000L)

  /**
   * Final position of the fling: the initial value plus the fling distance signed by the
   * direction of the initial velocity.
   */
  override fun getTargetValue(initialValue: Float, initialVelocity: Float): Float =
      initialValue + getSignedDistance(initialVelocity)

}
