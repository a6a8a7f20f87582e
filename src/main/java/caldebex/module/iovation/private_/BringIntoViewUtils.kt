/*
 * Converts Compose rectangles to Android rectangles and builds a bring-into-view parent that
 * scrolls the hosting Android View so that a child's bounds become visible. On each
 * bringChildIntoView call it reads LocalView from the host node and asks the bounds provider for
 * the child's rectangle. It moves that rectangle from the layout's own coordinates into root
 * coordinates and passes it to requestRectangleOnScreen.
 */
package caldebex.module.iovation.private_

import android.graphics.Rect
import androidx.compose.ui.geometry.Rect as ComposeRect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.node.CompositionLocalConsumerModifierNode
import androidx.compose.ui.node.currentValueOf
import androidx.compose.ui.platform.LocalView

internal object BringIntoViewUtils {
    fun toRect(rect: ComposeRect): Rect {
        return convertRect(rect)
    }

    fun bringIntoViewResponder(host: CompositionLocalConsumerModifierNode): BringIntoViewParent {
        return object : BringIntoViewParent {
            override suspend fun bringChildIntoView(layout: LayoutCoordinates, boundsProvider: Factory<ComposeRect?>) {
                val view = host.currentValueOf(LocalView)
                val position = layout.positionInRoot()

                val rect: ComposeRect? = boundsProvider.invoke()
                // The provider's bounds are local to the layout, so they are shifted by its root
                // position: local (0,0,10,10) at root offset (5,20) becomes (5,20,15,30). A null
                // result skips the request.
                val bounds = rect?.translate(position)

                if (bounds != null) {
                    // Passing false as the immediate flag lets the view animate the scroll instead
                    // of jumping.
                    view.requestRectangleOnScreen(toRect(bounds), false)
                }
            }
        }
    }

    private fun convertRect(rect: ComposeRect): Rect {
        // toInt truncates toward zero on each edge, so a left of 10.9 becomes 10 and fractional
        // pixels are dropped.
        return Rect(rect.left.toInt(), rect.top.toInt(), rect.right.toInt(), rect.bottom.toInt())
    }
}
