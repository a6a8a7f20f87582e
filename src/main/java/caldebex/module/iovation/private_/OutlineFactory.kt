/*
 * Contract for producing a Compose Outline from a size, layout direction and density, so a shape
 * can depend on each.
 */
package caldebex.module.iovation.private_

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

/**
 * A factory that creates [Outline] objects.
 */
internal interface OutlineFactory {
    fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline
}
