package caldebex.module.iovation.private_

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.Dp

/**
 * Stroke used to draw a border.
 *
 * @property width width of the border.
 * @property brush [Brush] to be used for the border
 */
public class BorderStroke internal constructor(
    public val width: Dp,
    public val brush: Brush
) {
    /**
     * Equal when width and brush are both equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BorderStroke) return false
        if (width != other.width) return false
        if (brush != other.brush) return false
        return true
    }

    override fun hashCode(): Int {
        var result = width.hashCode()
        // Uses the same two fields as equals, giving 31 * width hash + brush hash.
        result = 31 * result + brush.hashCode()
        return result
    }

    override fun toString(): String {
        return "BorderStroke(width=$width, brush=$brush)"
    }
}
