package caldebex.module.iovation.private_

/**
 * Small and medium corners default to Dimensions.of(4), and large defaults to square corners.
 */
data class Shapes(
  val small: CornerShape = CornerShapes.rounded(Dimensions.of(4)),
  val medium: CornerShape = CornerShapes.rounded(Dimensions.of(4)),
  val large: CornerShape = CornerShapes.rounded(Dimensions.of(0))
)
