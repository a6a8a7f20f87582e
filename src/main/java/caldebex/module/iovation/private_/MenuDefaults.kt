package caldebex.module.iovation.private_

import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.material.MenuKt

public object MenuDefaults {
    val padding: ContentPadding

    init {
        // Evaluated once, on first access to the object; the second argument is zero dp.
        padding = PaddingKt.b(MenuKt.g(), Dimensions.dp(0F))
    }
}
