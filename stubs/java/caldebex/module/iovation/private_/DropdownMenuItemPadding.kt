package caldebex.module.iovation.private_

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

// Stand-in for compose-material's menu constant (material is not a dependency of this build, and
// the value is internal there): the horizontal padding of a dropdown menu item.
val DropdownMenuItemHorizontalPadding: Dp = 16.dp
