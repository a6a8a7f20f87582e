package androidx.compose.ui.text.style

import androidx.compose.ui.graphics.Color
import caldebex.module.iovation.private_.TextForeground

// Stand-in for ui-text's internal TextForegroundStyle companion: b(color) is its from(color).
object d {
    fun b(color: Color): TextForeground = TextForeground(color, null, Float.NaN)
}
