/*
 * Holds the immutable description of one vector path: its path commands, fill rule, fill and
 * stroke brushes with their alphas, stroke width, cap, join and miter, and the trim start, end and
 * offset. equals and hashCode both cover all fourteen constructor properties. Two instances built
 * from equal values therefore compare equal and produce the same hash, which lets them serve as
 * map or set keys.
 */
package caldebex.module.iovation.private_

class VectorPath(
    val name: String,
    val pathData: List<PathCommand>,
    val fillType: PathFillRule,
    val fill: PaintBrush?,
    val fillAlpha: Float,
    val stroke: PaintBrush?,
    val strokeAlpha: Float,
    val strokeLineWidth: Float,
    val strokeLineCap: LineCapStyle,
    val strokeLineJoin: LineJoinStyle,
    val strokeLineMiter: Float,
    val trimPathStart: Float,
    val trimPathEnd: Float,
    val trimPathOffset: Float
) : VectorElement() {

    /**
     * Identity returns true at once. The scalar and brush fields are compared first and pathData,
     * a list compared element by element, comes last. A path that differs in any other field
     * therefore returns false without walking its commands. The comparison order changes only
     * cost, never the result.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VectorPath) return false
        if (name != other.name) return false
        if (fill != other.fill) return false
        if (fillAlpha != other.fillAlpha) return false
        if (stroke != other.stroke) return false
        if (strokeAlpha != other.strokeAlpha) return false
        if (strokeLineWidth != other.strokeLineWidth) return false
        if (strokeLineCap != other.strokeLineCap) return false
        if (strokeLineJoin != other.strokeLineJoin) return false
        if (strokeLineMiter != other.strokeLineMiter) return false
        if (trimPathStart != other.trimPathStart) return false
        if (trimPathEnd != other.trimPathEnd) return false
        if (trimPathOffset != other.trimPathOffset) return false
        if (fillType != other.fillType) return false
        if (pathData != other.pathData) return false
        return true
    }

    /**
     * Folds each property into a running total with the multiply-by-31 scheme, in constructor
     * order. For example, a name hashing to 1 and pathData hashing to 2 give 31 * 1 + 2 = 33 after
     * two steps. A null fill or stroke hashes to 0 through the nullable hashCode extension, so
     * brushless paths still hash.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + pathData.hashCode()
        result = 31 * result + fill.hashCode()
        result = 31 * result + fillAlpha.hashCode()
        result = 31 * result + stroke.hashCode()
        result = 31 * result + strokeAlpha.hashCode()
        result = 31 * result + strokeLineWidth.hashCode()
        result = 31 * result + strokeLineCap.hashCode()
        result = 31 * result + strokeLineJoin.hashCode()
        result = 31 * result + strokeLineMiter.hashCode()
        result = 31 * result + trimPathStart.hashCode()
        result = 31 * result + trimPathEnd.hashCode()
        result = 31 * result + trimPathOffset.hashCode()
        result = 31 * result + fillType.hashCode()
        return result
    }
}
