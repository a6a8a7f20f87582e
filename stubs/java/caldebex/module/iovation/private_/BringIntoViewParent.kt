package caldebex.module.iovation.private_

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates

// Stand-in for foundation's internal BringIntoViewParent: bringChildIntoView brings the part of a
// child layout (boundsProvider's rectangle, in the child's coordinates) into view.
interface BringIntoViewParent {
    /**
     * Foundation's version takes a plain function instead.
     */
    suspend fun bringChildIntoView(layout: LayoutCoordinates, boundsProvider: Factory<Rect?>)
}
