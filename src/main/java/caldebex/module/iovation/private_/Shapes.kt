package caldebex.module.iovation.private_

import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.foundation.shape.RoundedCornerShape

/**
 * Small and medium corners default to Dimensions.of(4), and large defaults to square corners.
 */
data class Shapes(
  val small: CornerBasedShape = RoundedCornerShape(Dimensions.of(4)),
  val medium: CornerBasedShape = RoundedCornerShape(Dimensions.of(4)),
  val large: CornerBasedShape = RoundedCornerShape(Dimensions.of(0))
)
