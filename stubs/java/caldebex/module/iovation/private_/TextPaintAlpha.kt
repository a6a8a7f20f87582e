package caldebex.module.iovation.private_

import android.text.TextPaint
import kotlin.math.roundToInt

// Stand-in for ui-text's internal TextPaint.setAlpha(Float): a NaN alpha leaves the paint as it is,
// any other is clamped to 0..1 and set as 0..255.
fun TextPaint.applyAlpha(alpha: Float) {
    if (alpha.isNaN()) return
    this.alpha = (alpha.coerceIn(0f, 1f) * 255).roundToInt()
}
