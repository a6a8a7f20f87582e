package caldebex.module.iovation.private_

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.util.AttributeSet
import android.util.Size
import android.view.View

/** Smart capture's outline of the document found in the camera frame, drawn over the preview. */
class DocumentOutlineView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 6f
        color = Color.GREEN
    }
    private val path = Path()

    fun clear() {
        path.reset()
        invalidate()
    }

    /** The corners are in frame pixels of a frame of size turned by rotation degrees. */
    fun drawDocument(corners: List<PointF>, size: Size, rotation: Int) {
        path.reset()
        val turned = rotation % 180 != 0
        val frameW = if (turned) size.height else size.width
        val frameH = if (turned) size.width else size.height
        corners.forEachIndexed { i, c ->
            val (x, y) = when (rotation) {
                90 -> size.height - c.y to c.x
                180 -> size.width - c.x to size.height - c.y
                270 -> c.y to size.width - c.x
                else -> c.x to c.y
            }
            val px = x * width / frameW
            val py = y * height / frameH
            if (i == 0) path.moveTo(px, py) else path.lineTo(px, py)
        }
        path.close()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawPath(path, paint)
    }
}
