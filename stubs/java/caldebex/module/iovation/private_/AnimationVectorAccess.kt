package caldebex.module.iovation.private_

import androidx.compose.animation.core.AnimationVector

// Stand-in for Compose animation-core's AnimationVector members size, get, set and newVector,
// which Compose keeps internal; each goes through ComposeInternals to the real member.

val AnimationVector.size: Int
    get() = ComposeInternals.size(this)

operator fun AnimationVector.get(index: Int): Float = ComposeInternals.get(this, index)

operator fun AnimationVector.set(index: Int, value: Float) = ComposeInternals.set(this, index, value)

/** A new vector of the same type, all entries zero. */
fun AnimationVector.newVector(): AnimationVector = ComposeInternals.newVector(this)
