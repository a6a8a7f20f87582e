package caldebex.module.iovation.private_

import androidx.compose.animation.core.VectorConvertersKt

/**
 * Both values are wrapped as one-element float vectors for the converter, and the result is read
 * back as a Float.
 */
fun AnimatedValue<Float>.evaluateFloat(initialValue: Float, middleValue: Float): Float {
    val converter = VectorConvertersKt.d(FloatCompanion.INSTANCE)
    return (
            withConverter(converter)
                .evaluate(
                    VectorUtils.floatVectorOf(initialValue),
                    VectorUtils.floatVectorOf(middleValue))
                .value
            )
}

/**
 * T is not checked here; the caller's choice decides it.
 */
fun <T> FloatAnimation.createConverter(): AnimatedValue<T> {
    return AnimatedValueImpl(this)
}
