/*
 * Declares layout state read by layout code: a readiness flag, the layout direction, and layout
 * coordinates exposed as constraints.
 */
package caldebex.module.iovation.private_

import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.LayoutDirection

internal interface LayoutConstraintsScope {
    val isReady: Boolean

    val layoutDirection: LayoutDirection

    val constraints: LayoutCoordinates
}
