package caldebex.module.iovation.private_

import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.TwoWayConverter

/**
 * Defaults are a spring without bounce at medium stiffness; equality and hashing use dampingRatio,
 * stiffness and value together.
 */
class FloatPairValue<T> constructor(
    val dampingRatio: Float = Spring.DampingRatioNoBouncy,
    val stiffness: Float = Spring.StiffnessMedium,
    val value: T? = null
) : Convertible<T> {
    override fun equals(other: Any?): Boolean {
        return if (other is FloatPairValue<*>) {
            other.dampingRatio == this.dampingRatio && other.stiffness == this.stiffness && other.value == this.value
        } else false
    }

    override fun hashCode(): Int {
        val element = this.value
        // Null value hashes as 0, and the float fields use their bit patterns, so equal instances
        // hash alike.
        return ((if (element != null) element.hashCode() else 0) * 31 + this.dampingRatio.toBits()) * 31 + this.stiffness.toBits()
    }

    /**
     * Only value goes through the converter; dampingRatio and stiffness pass to the result unchanged.
     */
    override fun <V : AnimationVector> convert(converter: TwoWayConverter<T, V>): AnimationSpecWrapper<V> {
        return AnimationSpecWrapper<V>(
            this.dampingRatio,
            this.stiffness,
            ConverterUtils.convertToVector(converter, this.value)
        )
    }
}
