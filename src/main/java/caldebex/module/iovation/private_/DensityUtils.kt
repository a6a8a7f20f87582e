/*
 * Converts dp to whole pixels using the context's display metrics, as a plain function or as a
 * Context extension.
 */
package caldebex.module.iovation.private_

import android.content.Context
import android.util.TypedValue

/**
 * Converts density-independent pixels to whole pixels for this context's display.
 */
object DensityUtils {

    /**
     * toInt truncates: 1.5 dp at density 2.625 is 3.9375, which becomes 3 px.
     */
    fun dpToPx(context: Context, dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()
}

fun Context.dpToPx(dp: Float): Int = DensityUtils.dpToPx(this, dp)
