/*
 * Turns a target Color into Compose state that springs toward it by default, and converts colors
 * through a vector converter for the target's color space. animateValueAsState does the
 * interpolation and calls finishedListener when an animation settles.
 */
package caldebex.module.iovation.private_

import androidx.compose.animation.VectorConverter
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.animateValueAsState
import androidx.compose.animation.core.spring
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color

/**
 * Spring with default stiffness and damping, shared by every call that passes no spec.
 */
private val defaultSpec: SpringSpec<Color> = spring()

@Composable
fun animateColor(
    color: Color,
    animationSpec: AnimationSpec<Color> = defaultSpec,
    label: String = "ColorAnimation",
    finishedListener: ((Color) -> Unit)? = null
): State<Color> {
    // The converter depends on the color space, so it is rebuilt only when that changes.
    val converter = remember(color.colorSpace) {
        Color.VectorConverter(color.colorSpace)
    }
    return animateValueAsState(
        color,
        converter,
        animationSpec,
        label = label,
        finishedListener = finishedListener
    )
}
