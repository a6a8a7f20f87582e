/*
 * Wraps an Android PathEffect so it can be passed wherever a PathEffectSpec is expected.
 */
package caldebex.module.iovation.private_

import android.graphics.PathEffect

class PathEffectHolder(
    val pathEffect: PathEffect // Android-specific type
) : PathEffectSpec
