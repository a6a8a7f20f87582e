package caldebex.module.iovation.private_

import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.AnimationVector1D

/** Creates an [AnimationVector1D] holding [v1]. */
public fun floatVectorOf(v1: Float): AnimationVector1D = AnimationVector1D(v1)

/** Utility function to create a new vector instance and copy the values from this vector to it. */
public fun <V : AnimationVector> V.copyOfVector(): V {
    // Copies by index over the new vector's size, so the receiver must have at least that many
    // entries.
    return newVectorInstance().also {
        repeat(it.size) { index -> it.set(index, get(index)) }
    }
}

/** Utility function to copy the values from another vector to this vector. */
public fun <V : AnimationVector> V.copyVectorInto(copySource: V) {
    // Iterates this vector's size; copySource must have at least as many entries.
    repeat(size) { index -> set(index, copySource.get(index)) }
}

/**
 * Creates a new vector of the same type through [AnimationVector.newVector].
 *
 * @return A new instance of [V]
 */
public fun <V : AnimationVector> V.newVectorInstance(): V {
    // Unchecked cast; newVector must return the receiver's own type or callers fail later.
    return newVector() as V
}
