/*
 * Bridges typed animation specs to vector ones: a Convertible turns itself into a vector spec once
 * given a TwoWayConverter, and ConverterUtils converts a single value.
 */
package caldebex.module.iovation.private_

import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.TwoWayConverter

/** A spec of [T] values that becomes an [AnimationSpecWrapper] over vectors once given a converter. */
interface Convertible<T> {
    fun <V : AnimationVector> convert(converter: TwoWayConverter<T, V>): AnimationSpecWrapper<V>
}

object ConverterUtils {
    /** The value as a vector; a null value reaches the converter as it is. */
    @Suppress("UNCHECKED_CAST")
    fun <T, V : AnimationVector> convertToVector(converter: TwoWayConverter<T, V>, value: T?): V =
        converter.convertToVector(value as T)
}
