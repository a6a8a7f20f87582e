/*
 * Holds shared PaddingValues: DropdownMenuItemHorizontalPadding horizontally and zero vertically.
 */
package caldebex.module.iovation.private_

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.dp

public object MenuDefaults {
    val padding: PaddingValues

    init {
        padding = PaddingValues(DropdownMenuItemHorizontalPadding, 0.dp)
    }
}
