package androidx.compose.material

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

// Stand-in for compose-material's menu constants (material is not a dependency of this build, and
// the value is internal there): g() is the horizontal padding of a dropdown menu item.
object MenuKt {
    fun g(): Dp = 16.dp
}
