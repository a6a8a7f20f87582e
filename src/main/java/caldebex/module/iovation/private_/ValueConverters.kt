package caldebex.module.iovation.private_

import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.TwoWayConverter

// The conversion types of FloatPairValue: Compose's vectors and converters under the names it uses.

typealias VectorValue = AnimationVector

typealias ValueConverter<T, V> = TwoWayConverter<T, V>

/** A spec of [T] values that becomes an [AnimationSpecWrapper] over vectors once given a converter. */
interface Convertible<T> {
    fun <V : VectorValue> convert(converter: ValueConverter<T, V>): AnimationSpecWrapper<V>
}

object ConverterUtils {
    /** The value as a vector; a null value reaches the converter as it is. */
    @Suppress("UNCHECKED_CAST")
    fun <T, V : VectorValue> convertToVector(converter: ValueConverter<T, V>, value: T?): V =
        converter.convertToVector(value as T)
}
