package caldebex.module.iovation.private_

import android.graphics.Rect
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt

internal object BringIntoViewUtils {
    fun toRect(rect: lm4): Rect {
        val androidRect = convertRect(rect)
        return androidRect
    }

    fun bringIntoViewResponder(host: ComposeHost): kt {
        return object : kt {
            override suspend fun M(layout: iv2, boundsProvider: Factory<lm4?>) {
                val view = ComposeViews.resolveView(host, AndroidCompositionLocals_androidKt.k())
                val position = ConstraintsUtils.toLong(layout)

                val rect: lm4? = boundsProvider.invoke()
                val invoke = rect?.r(position)

                // Without bounds no scroll is requested; immediate=false lets the view animate the
                // scroll.
                if (invoke != null) {
                    view.requestRectangleOnScreen(toRect(invoke), false)
                }
            }
        }
    }

    /**
     * Arguments follow Rect's left, top, right, bottom order; toInt drops any fraction, e.g. 10.7
     * becomes 10.
     */
    private fun convertRect(rect: lm4): Rect {
        return Rect(rect.i().toInt(), rect.l().toInt(), rect.j().toInt(), rect.e().toInt())
    }
}
