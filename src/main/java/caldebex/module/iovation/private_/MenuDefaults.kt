package caldebex.module.iovation.private_

import androidx.compose.foundation.layout.PaddingValues

public object MenuDefaults {
    val padding: PaddingValues

    init {
        // Evaluated once, on first access to the object; the second argument is zero dp.
        padding = PaddingValues(DropdownMenuItemHorizontalPadding, Dimensions.dp(0F))
    }
}
