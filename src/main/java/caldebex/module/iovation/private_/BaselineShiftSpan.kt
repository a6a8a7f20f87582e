package caldebex.module.iovation.private_

import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import kotlin.math.ceil

/**
 * Span which shifts the vertical position of the text for the area of text which it is attached
 * to.
 *
 * The shift is performed by moving the baseline of the text.
 *
 * @param ratio The ratio of baseline shift relative to the ascent of the current font.
 */
open class BaselineShiftSpan(private val ratio: Float) : MetricAffectingSpan() {

    /**
     * Applies the baseline shift when drawing.
     */
    override fun updateDrawState(textPaint: TextPaint) {
        // ascent() is negative, so a positive ratio moves the text up. Example: ascent -20 with
        // ratio 0.5 adds -10. Nested spans add up.
        textPaint.baselineShift += ceil(textPaint.ascent() * ratio).toInt()
    }

    /**
     * Applies the baseline shift when measuring.
     */
    override fun updateMeasureState(textPaint: TextPaint) {
        // This is the same shift as drawing, so measured and drawn positions agree.
        textPaint.baselineShift += ceil(textPaint.ascent() * ratio).toInt()
    }
}
