/*
 * Turns a list of optional keyframe values into a function of progress. FloatKeyframeSequence
 * drops the empty values and interpolates linearly between the rest.
 */
package caldebex.module.iovation.private_

/** One keyframe value; an empty one holds nothing. */
data class Value<V>(val value: V?) {
    fun isEmpty(): Boolean = value == null
}

/** Keyframe values of type [V] that give an animation of [O] ([ValueList]). */
interface ValueCondition<V, O> {
    fun getValues(): List<Value<V>>

    fun isEmpty(): Boolean

    fun createKeyframeSequence(): KeyframeSequence<V, O>
}

/** The animated value at a progress in 0..1. */
interface KeyframeSequence<V, O> {
    fun valueAt(progress: Float): O
}

/**
 * Floats at evenly spaced keyframes from progress 0 to 1, linear between them; empty keyframes
 * are left out, and no keyframe at all gives 0.
 */
class FloatKeyframeSequence(values: List<Value<Float>>) : KeyframeSequence<Float, Float> {
    private val points = values.mapNotNull { it.value }

    override fun valueAt(progress: Float): Float {
        if (points.size < 2) return points.firstOrNull() ?: 0f
        // With points 0, 10, 20 and progress 0.75, position is 1.5, index 1 and fraction 0.5,
        // giving 15.
        val position = progress.coerceIn(0f, 1f) * (points.size - 1)
        // Progress 1 gives position 2; capping the index at 1 keeps index + 1 in range and yields
        // fraction 1, which is the last point.
        val index = position.toInt().coerceAtMost(points.size - 2)
        val fraction = position - index
        return points[index] + (points[index + 1] - points[index]) * fraction
    }
}
