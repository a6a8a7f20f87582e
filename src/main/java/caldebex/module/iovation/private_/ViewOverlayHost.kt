/*
 * Adds views to a window through a given WindowManager, fills a view's bounds into a Rect, and
 * moves a view by x and y deltas; only moveView requires non-null arguments.
 */
package caldebex.module.iovation.private_

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

/**
 * Interface for hosting overlay views.
 */
interface ViewOverlayHost {
    fun addViewToWindow(
        windowManager: WindowManager,
        view: View?,
        layoutParams: ViewGroup.LayoutParams?
    )

    fun updateViewBounds(view: View?, outRect: Rect?)

    fun moveView(view: View, deltaX: Int, deltaY: Int)
}
