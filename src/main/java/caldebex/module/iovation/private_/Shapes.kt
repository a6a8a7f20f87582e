package caldebex.module.iovation.private_

import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

/**
 * Small and medium corners default to 4.dp, and large defaults to square corners.
 */
data class Shapes(
  val small: CornerBasedShape = RoundedCornerShape(4.dp),
  val medium: CornerBasedShape = RoundedCornerShape(4.dp),
  val large: CornerBasedShape = RoundedCornerShape(0.dp)
)
