/*
 * These extensions connect a FloatAnimationSpec to the AnimatedValue and VectorEvaluation types.
 * createConverter wraps the spec, and evaluateFloat runs it between two floats and returns where
 * it ends.
 */
package caldebex.module.iovation.private_

import androidx.compose.animation.core.FloatAnimationSpec
import androidx.compose.animation.core.VectorConverter

/**
 * Both values are wrapped as one-element float vectors for the converter, and the result is read
 * back as a Float.
 */
fun AnimatedValue<Float>.evaluateFloat(initialValue: Float, middleValue: Float): Float {
    // AnimatedValueImpl ignores the converter value; here it only fixes the vector type.
    val converter = Float.VectorConverter
    return (
            withConverter(converter)
                .evaluate(
                    floatVectorOf(initialValue),
                    floatVectorOf(middleValue))
                .value
            )
}

/**
 * T is not checked here; the caller's choice decides it.
 */
fun <T> FloatAnimationSpec.createConverter(): AnimatedValue<T> {
    return AnimatedValueImpl(this)
}
