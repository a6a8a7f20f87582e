package caldebex.module.iovation.private_

import androidx.compose.animation.core.TwoWayConverter
import androidx.compose.animation.core.VectorConverter
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

/**
 * Created once so the Rect getter never allocates. VisibilityThresholdMap repeats the extension
 * values: 1 for the Int types, 0.5 for Offset, Size and Rect, 0.1 for Dp and DpOffset. Float uses
 * 0.01, which has no extension here. Keys are converter instances, so lookups must use these same
 * converters.
 */
private val rectVisibilityThreshold = Rect(0.5f, 0.5f, 0.5f, 0.5f)

/**
 * Can be used as the visibility threshold for [Int] based spring animations.
 * Value is 1.
 */
fun Int.Companion.getVisibilityThreshold(): Int = 1

/**
 * Can be used as the visibility threshold for [Dp] based spring animations.
 * Value is 0.1.dp.
 */
val Dp.Companion.VisibilityThreshold: Dp
  get() = 0.1.dp

/**
 * Can be used as the visibility threshold for [Offset] based spring animations.
 * Value is (0.5, 0.5).
 */
val Offset.Companion.VisibilityThreshold: Offset
  get() = Offset(0.5f, 0.5f)

/**
 * Can be used as the visibility threshold for [Size] based spring animations.
 * Value is (0.5, 0.5).
 */
internal val Size.Companion.VisibilityThreshold: Size
  get() = Size(0.5f, 0.5f)

/**
 * Can be used as the visibility threshold for [IntOffset] based spring animations.
 * Value is (1, 1).
 */
val IntOffset.Companion.VisibilityThreshold: IntOffset
  get() = IntOffset(1, 1)

/**
 * Can be used as the visibility threshold for [IntSize] based spring animations.
 * Value is (1, 1).
 */
val IntSize.Companion.VisibilityThreshold: IntSize
  get() = IntSize(1, 1)

/**
 * Can be used as the visibility threshold for [Rect] based spring animations.
 * Value is (0.5, 0.5, 0.5, 0.5); the same instance is returned on every call.
 */
val Rect.Companion.VisibilityThreshold: Rect
  get() = rectVisibilityThreshold

/**
 * Visibility thresholds keyed by [TwoWayConverter] instance.
 */
val VisibilityThresholdMap: Map<TwoWayConverter<*, *>, Float> =
  mapOf(
    Int.Companion.VectorConverter to 1f,
    IntSize.Companion.VectorConverter to 1f,
    IntOffset.Companion.VectorConverter to 1f,
    Float.Companion.VectorConverter to 0.01f,
    Rect.Companion.VectorConverter to 0.5f,
    Size.Companion.VectorConverter to 0.5f,
    Offset.Companion.VectorConverter to 0.5f,
    Dp.Companion.VectorConverter to 0.1f,
    DpOffset.Companion.VectorConverter to 0.1f,
  )
