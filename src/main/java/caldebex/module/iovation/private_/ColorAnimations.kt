package caldebex.module.iovation.private_

import androidx.compose.animation.VectorConverter
import androidx.compose.animation.core.animateValueAsState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Created once when the file loads and shared by every call that keeps the default spec.
 */
private val defaultSpec: SpringAnimation<ColorValue> = AnimationSpecs.spring()

/**
 * finishedListener, when given, is called with the value the animation ends on.
 */
@Composable
fun animateColor(
    color: ColorValue,
    animationSpec: AnimationSpecBase<ColorValue> = defaultSpec,
    label: String = "ColorAnimation",
    finishedListener: ((ColorValue) -> Unit)? = null
): AnimatedState<ColorValue> {
    // The converter depends on the color space, so it is rebuilt only when that changes.
    val converter = remember(color.colorSpace) {
        ColorValue.VectorConverter(color.colorSpace)
    }
    return animateValueAsState(
        color,
        converter,
        animationSpec,
        label = label,
        finishedListener = finishedListener
    )
}
