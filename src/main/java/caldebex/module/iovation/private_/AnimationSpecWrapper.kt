/*
 * Adapts a set of per-component float animations to the VectorAnimationSpec interface. The public
 * constructor asks FloatAnimationsFactory to build those animations from a vector, damping ratio
 * and stiffness. The private constructor wraps the result in one FloatVectorSpec. Every override
 * hands its arguments unchanged to that spec and returns its answer.
 */
package caldebex.module.iovation.private_

import androidx.compose.animation.core.AnimationVector

class AnimationSpecWrapper<V: AnimationVector> private constructor(
  private val dampingRatio: Float,
  private val stiffness: Float,
  spec: FloatAnimations
): VectorAnimationSpec<V> {
  
  private val vectorizedSpec = FloatVectorSpec<V>(spec)
  
  /**
   * The primary constructor is private, so callers must go through here and supply a vector to
   * shape the animations.
   */
  constructor(dampingRatio: Float, stiffness: Float, vector: V) : this(
    dampingRatio,
    stiffness,
    FloatAnimationsFactory.create(vector, dampingRatio, stiffness)
  )
  
  override fun isFinished(): Boolean {
    return vectorizedSpec.isFinished()
  }
  
  override fun getValueFromNanos(
    playTimeNanos: Long,
    initialValue: V,
    targetValue: V,
    initialVelocity: V
  ): V {
    return vectorizedSpec.getValueFromNanos(
      playTimeNanos,
      initialValue,
      targetValue,
      initialVelocity
    )
  }
  
  override fun getVelocityFromNanos(
    playTimeNanos: Long,
    initialValue: V,
    targetValue: V,
    initialVelocity: V
  ): V {
    return vectorizedSpec.getVelocityFromNanos(
      playTimeNanos,
      initialValue,
      targetValue,
      initialVelocity
    )
  }
  
  override fun getDurationNanos(initialValue: V, targetValue: V, initialVelocity: V): Long {
    return vectorizedSpec.getDurationNanos(
      initialValue,
      targetValue,
      initialVelocity
    )
  }
  
  override fun getEndValue(initialValue: V, targetValue: V, initialVelocity: V): V {
    return vectorizedSpec.getEndValue(
      initialValue,
      targetValue,
      initialVelocity
    )
  }
}
