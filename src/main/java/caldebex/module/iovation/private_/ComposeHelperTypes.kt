/*
 * Small types that compute animation results directly, without a clock. AnimatedValueImpl wraps
 * one FloatAnimationSpec, withConverter builds a VectorEvaluation over a FloatVectorSpec, and
 * evaluate asks it for the value at the end of the animation. FloatVectorSpec applies one
 * FloatAnimationSpec per vector dimension, chosen through FloatAnimations, and each query builds a
 * fresh vector shaped like its input. The remaining interfaces and classes are markers or holders
 * with no behaviour of their own.
 */
package caldebex.module.iovation.private_

import android.graphics.Canvas
import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.FloatAnimationSpec
import androidx.compose.animation.core.FloatSpringSpec
import androidx.compose.animation.core.TwoWayConverter
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/** Receiver of [DefaultSize]; the size does not depend on it. */
interface SizeScope

/** Where [getComposeView] and [getView] look; no view is found through it. */
interface ViewLookupSource

/** An event delivered to a node by [PointerEventHandler.onNodeEvent]. */
interface NodeEvent

/** Semantics properties of a node: whether it is on, whether it sticks, and the properties it sets. */
internal interface PropertyHolder {
    var enabled: Boolean
    val sticky: Boolean
    fun SemanticsPropertyReceiver.applyProperties()
}

/** A drawing target that wraps an Android [Canvas]. */
internal interface CanvasTarget

internal class CanvasTargetImpl : CanvasTarget {
    /**
     * Because canvas is lateinit, reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var canvas: Canvas
}

/** A slot-table entry found by its [key] (a group index; negative keys count from the end). */
class GroupData(var key: Int)

/** An animation of [T] values, evaluated through a converter to animation vectors. */
interface AnimatedValue<T> {
    fun <V : AnimationVector> withConverter(converter: TwoWayConverter<T, V>): VectorEvaluation<V>
}

/** Evaluates an animation between two vectors: the value it ends on, starting at rest. */
class VectorEvaluation<V : AnimationVector>(private val spec: VectorAnimationSpec<V>) {
    fun evaluate(initialValue: V, targetValue: V): V =
        spec.getEndValue(initialValue, targetValue, initialValue.newVectorInstance())
}

internal class AnimatedValueImpl<T>(private val animation: FloatAnimationSpec) : AnimatedValue<T> {
    /**
     * The converter is not used, and every dimension gets the same spec because the lambda ignores
     * the index.
     */
    override fun <V : AnimationVector> withConverter(converter: TwoWayConverter<T, V>): VectorEvaluation<V> =
        VectorEvaluation(FloatVectorSpec(FloatAnimations { animation }))
}

/** An animation over animation vectors, finite by design. */
interface VectorAnimationSpec<V : AnimationVector> {
    fun isFinished(): Boolean
    fun getValueFromNanos(playTimeNanos: Long, initialValue: V, targetValue: V, initialVelocity: V): V
    fun getVelocityFromNanos(playTimeNanos: Long, initialValue: V, targetValue: V, initialVelocity: V): V
    fun getDurationNanos(initialValue: V, targetValue: V, initialVelocity: V): Long
    fun getEndValue(initialValue: V, targetValue: V, initialVelocity: V): V
}

/** One float animation for each dimension of a vector. */
fun interface FloatAnimations {
    operator fun get(index: Int): FloatAnimationSpec
}

object FloatAnimationsFactory {
    /** Springs with [dampingRatio] and [stiffness]; each dimension's threshold is the vector's entry. */
    fun <V : AnimationVector> create(vector: V, dampingRatio: Float, stiffness: Float): FloatAnimations {
        // The springs are built once here. The returned lambda only indexes into them, so an index
        // at or beyond vector.size throws.
        val springs = List(vector.size) { FloatSpringSpec(dampingRatio, stiffness, vector[it]) }
        return FloatAnimations { springs[it] }
    }
}

/** Runs [animations] dimension by dimension; the duration is the longest one. */
class FloatVectorSpec<V : AnimationVector>(private val animations: FloatAnimations) : VectorAnimationSpec<V> {
    /**
     * This returns true unconditionally; nothing in this class tracks progress.
     */
    override fun isFinished(): Boolean = true

    /**
     * Each call allocates a new vector shaped like from and fills dimension i from animations[i];
     * the inputs are not modified.
     */
    private inline fun map(from: V, f: (Int, FloatAnimationSpec) -> Float): V =
        from.newVectorInstance().also { v -> repeat(v.size) { v[it] = f(it, animations[it]) } }

    override fun getValueFromNanos(playTimeNanos: Long, initialValue: V, targetValue: V, initialVelocity: V): V =
        map(initialValue) { i, a -> a.getValueFromNanos(playTimeNanos, initialValue[i], targetValue[i], initialVelocity[i]) }

    override fun getVelocityFromNanos(playTimeNanos: Long, initialValue: V, targetValue: V, initialVelocity: V): V =
        map(initialValue) { i, a -> a.getVelocityFromNanos(playTimeNanos, initialValue[i], targetValue[i], initialVelocity[i]) }

    /**
     * For example, dimension durations of 200 ms and 350 ms give 350 ms, and a zero-size vector
     * gives 0 through the null fallback.
     */
    override fun getDurationNanos(initialValue: V, targetValue: V, initialVelocity: V): Long =
        (0 until initialValue.size).maxOfOrNull {
            animations[it].getDurationNanos(initialValue[it], targetValue[it], initialVelocity[it])
        } ?: 0L

    /**
     * Each dimension is sampled at its own duration, so a short dimension is read at its own end
     * rather than at the longest duration.
     */
    override fun getEndValue(initialValue: V, targetValue: V, initialVelocity: V): V =
        map(initialValue) { i, a ->
            val duration = a.getDurationNanos(initialValue[i], targetValue[i], initialVelocity[i])
            a.getValueFromNanos(duration, initialValue[i], targetValue[i], initialVelocity[i])
        }
}
