/*
 * Declares the density, layout direction and Long-typed size that layout code reads.
 */
package caldebex.module.iovation.private_

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

internal interface LayoutDensityScope {
    val density: Density

    val layoutDirection: LayoutDirection

    val size: Long
}
