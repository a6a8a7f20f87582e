/*
 * Supplies a fixed 48 by 48 dp size for any SizeScope receiver.
 */
package caldebex.module.iovation.private_

import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

fun SizeScope.DefaultSize(): DpSize = DpSize(48.dp, 48.dp)
