package caldebex.module.iovation.private_

/** A rectangle by its edges. */
data class BoundsRect(val left: Float, val top: Float, val right: Float, val bottom: Float)

interface DrawingPath

interface DrawingPaint

interface DrawingImage

/**
 * A canvas to draw on. Offsets and sizes are packed into a Long (x in the high 32 bits, y in the
 * low ones, as float bits); [clipBounds] and [drawBounds] default to the edge-wise calls.
 */
interface DrawingCanvas {
    fun save()

    fun saveLayer()

    fun restore()

    fun restoreLayer()

    fun translate(dx: Float, dy: Float)

    fun rotate(degrees: Float)

    fun scale(sx: Float, sy: Float)

    fun concat(matrix: FloatArray)

    fun clipRect(left: Float, top: Float, right: Float, bottom: Float, clipOp: Int)

    fun clipPath(path: DrawingPath, clipOp: Int)

    fun drawLine(p1: Long, p2: Long, paint: DrawingPaint)

    fun drawArc(
        left: Float,
        top: Float,
        right: Float,
        bottom: Float,
        startAngle: Float,
        sweepAngle: Float,
        useCenter: Boolean,
        paint: DrawingPaint
    )

    fun drawImage(image: DrawingImage, topLeftOffset: Long, paint: DrawingPaint)

    fun drawImageRect(
        image: DrawingImage,
        srcOffset: Long,
        srcSize: Long,
        dstOffset: Long,
        dstSize: Long,
        paint: DrawingPaint
    )

    fun drawRect(bounds: BoundsRect, paint: DrawingPaint)

    fun drawCircle(centerOffset: Long, radius: Float, paint: DrawingPaint)

    fun drawOval(left: Float, top: Float, right: Float, bottom: Float, paint: DrawingPaint)

    fun drawPath(path: DrawingPath, paint: DrawingPaint)

    fun drawRoundRect(
        left: Float,
        top: Float,
        right: Float,
        bottom: Float,
        radiusX: Float,
        radiusY: Float,
        paint: DrawingPaint
    )

    fun clipBounds(bounds: BoundsRect, clipOp: Int) {
        clipRect(bounds.left, bounds.top, bounds.right, bounds.bottom, clipOp)
    }

    fun drawBounds(bounds: BoundsRect, paint: DrawingPaint) {
        drawRect(bounds, paint)
    }
}

/** The parts of a [VectorPath]. */
interface PathCommand

enum class PathFillRule { NonZero, EvenOdd }

interface PaintBrush

enum class LineCapStyle { Butt, Round, Square }

enum class LineJoinStyle { Miter, Round, Bevel }

/** An element of a vector image. */
abstract class VectorElement
