/*
 * Implements DrawingCanvas as a canvas on which every save, restore, transform, clip and draw call
 * throws UnsupportedOperationException and changes no state. Only clipBounds and drawBounds skip
 * the direct throw. They defer to the DrawingCanvas defaults, so what they do is whatever those
 * defaults do. Any code that renders through this canvas fails at its first throwing call.
 */
package caldebex.module.iovation.private_

class UnsupportedCanvas : DrawingCanvas {
    /**
     * The layer and save calls throw before any stack is kept, so there is nothing to unbalance
     * and restore never has state to undo.
     */
    override fun save() {
        throw UnsupportedOperationException()
    }

    override fun saveLayer() {
        throw UnsupportedOperationException()
    }

    override fun restore() {
        throw UnsupportedOperationException()
    }

    override fun restoreLayer() {
        throw UnsupportedOperationException()
    }

    override fun translate(dx: Float, dy: Float) {
        throw UnsupportedOperationException()
    }

    override fun rotate(degrees: Float) {
        throw UnsupportedOperationException()
    }

    override fun scale(sx: Float, sy: Float) {
        throw UnsupportedOperationException()
    }

    /**
     * matrix is neither read nor checked, so any array size, including an empty one, throws the
     * same way.
     */
    override fun concat(matrix: FloatArray) {
        throw UnsupportedOperationException()
    }

    override fun clipRect(left: Float, top: Float, right: Float, bottom: Float, clipOp: Int) {
        throw UnsupportedOperationException()
    }

    override fun clipPath(path: DrawingPath, clipOp: Int) {
        throw UnsupportedOperationException()
    }

    /**
     * The endpoints arrive packed into Long values, as do the offsets and sizes below. None are
     * unpacked here, so invalid packing is never detected.
     */
    override fun drawLine(p1: Long, p2: Long, paint: DrawingPaint) {
        throw UnsupportedOperationException()
    }

    override fun drawArc(
        left: Float,
        top: Float,
        right: Float,
        bottom: Float,
        startAngle: Float,
        sweepAngle: Float,
        useCenter: Boolean,
        paint: DrawingPaint
    ) {
        throw UnsupportedOperationException()
    }

    override fun drawImage(image: DrawingImage, topLeftOffset: Long, paint: DrawingPaint) {
        throw UnsupportedOperationException()
    }

    override fun drawImageRect(
        image: DrawingImage,
        srcOffset: Long,
        srcSize: Long,
        dstOffset: Long,
        dstSize: Long,
        paint: DrawingPaint
    ) {
        throw UnsupportedOperationException()
    }

    override fun drawRect(bounds: BoundsRect, paint: DrawingPaint) {
        throw UnsupportedOperationException()
    }

    override fun drawCircle(centerOffset: Long, radius: Float, paint: DrawingPaint) {
        throw UnsupportedOperationException()
    }

    override fun drawOval(left: Float, top: Float, right: Float, bottom: Float, paint: DrawingPaint) {
        throw UnsupportedOperationException()
    }

    override fun drawPath(path: DrawingPath, paint: DrawingPaint) {
        throw UnsupportedOperationException()
    }

    override fun drawRoundRect(
        left: Float,
        top: Float,
        right: Float,
        bottom: Float,
        radiusX: Float,
        radiusY: Float,
        paint: DrawingPaint
    ) {
        throw UnsupportedOperationException()
    }

    /**
     * Delegates to the interface default instead of throwing, so a default that calls clipRect
     * still ends in the exception.
     */
    override fun clipBounds(bounds: BoundsRect, clipOp: Int) {
        super.clipBounds(bounds, clipOp)
    }

    /**
     * Also defers to the default, so a default that forwards to drawRect or another draw method
     * still ends in the exception.
     */
    override fun drawBounds(bounds: BoundsRect, paint: DrawingPaint) {
        super.drawBounds(bounds, paint)
    }
}
