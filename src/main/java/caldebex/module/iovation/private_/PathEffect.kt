/*
 * Unwraps the platform PathEffect that a PathEffectHolder carries behind a PathEffectSpec.
 */
package caldebex.module.iovation.private_

import android.graphics.PathEffect

/**
 * Throws ClassCastException if the receiver is not a PathEffectHolder.
 */
public fun PathEffectSpec.toPathEffect(): PathEffect {
    return (this as PathEffectHolder).pathEffect
}
