/*
 * Draws a camera guide: a translucent dim over the whole view with a rounded-rectangle window left
 * clear and outlined in white, plus an optional preview drawable inset inside that window. The
 * window geometry is derived from width and height on first access and then kept. onLayout and the
 * image setter place the drawable, and dispatchDraw paints either the full guide or only the
 * image.
 */
package com.bravirex.sdk_components.widget.document

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import caldebex.module.iovation.private_.DimenIds
import com.bravirex.metamap_sdk.R

internal class DocumentCameraOverlay @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
) : View(context, attrs) {

    private val previewImageMargin by lazy {
        resources.getDimension(DimenIds._20sdp).toInt()
    }

    private val strokeThickness by lazy {
        resources.getDimension(DimenIds._2sdp)
    }

    private val cornerRadius by lazy {
        resources.getDimension(DimenIds._5sdp)
    }

    /**
     * Computed lazily once, so the window does not move on later size changes. For width 1000 and
     * height 2000: left 200, right 800, rectHeight 960, bottom 1540, top 580.
     */
    private val left by lazy {
        width / 5f
    }

    /**
     * The window is anchored at 77% of the height and grows upward by rectHeight, so a wide, short
     * view can give a negative top.
     */
    private val top by lazy {
        bottom - rectHeight
    }

    private val right by lazy {
        width / 5f * 4
    }

    private val bottom by lazy {
        height * 0.77f
    }

    private val rectHeight by lazy {
        (right - left) * 1.6f
    }

    private val bounds = RectF()

    private val dimPaint: Paint = Paint().apply {
        style = Paint.Style.FILL_AND_STROKE
        isAntiAlias = true
        strokeWidth = resources.getDimension(DimenIds._2sdp)
        // An alpha of 200 out of 255 lets the camera preview show faintly through the dim.
        color = ColorUtils.setAlphaComponent(ContextCompat.getColor(context, R.color.metamap_primary_text), 200)
    }

    private val strokePaint: Paint = Paint().apply {
        style = Paint.Style.STROKE
        isAntiAlias = true
        strokeWidth = strokeThickness
        color = Color.WHITE
    }

    private val dimPath = Path()
    private val cutoutPath = Path()

    var showOnlyPreviewImage = false

    var documentPreviewImage: Drawable? = null
        set(value) {
            field = value
            // Width 0 means the view is not laid out yet; reading the lazy geometry then would fix
            // it at zero, so placement waits for onLayout.
            if (width != 0) {
                setDocumentPreviewImageBounds(field)
                invalidate()
            }
        }

    private fun setDocumentPreviewImageBounds(drawable: Drawable?) {
        drawable?.setBounds(
            (left.toInt() + previewImageMargin),
            (top.toInt() + previewImageMargin),
            right.toInt() - previewImageMargin,
            bottom.toInt() - previewImageMargin
        )
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Preview-only mode skips the dim and the outline, but the image still uses the
        // window-based bounds.
        if (showOnlyPreviewImage) {
            documentPreviewImage?.draw(canvas)
        } else {
            // The full-view rectangle is traced down, across and up, which runs opposite to the
            // clockwise round rect added below.
            dimPath.reset()
            dimPath.moveTo(0F, 0F)
            dimPath.lineTo(0F, height.toFloat())
            dimPath.lineTo(width.toFloat(), height.toFloat())
            dimPath.lineTo(width.toFloat(), 0F)
            dimPath.lineTo(0F, 0F)

            cutoutPath.reset()
            cutoutPath.moveTo(left, top)
            // Add round rect to the path
            bounds.set(left, top, right, bottom)
            cutoutPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW)
            cutoutPath.close()
            // With the default winding fill, the two opposite-direction contours cancel inside the
            // window, so only the area outside it is dimmed.
            dimPath.addPath(cutoutPath)

            canvas.drawPath(dimPath, dimPaint)
            // The white outline is drawn after the dim so it sits on top of the dim paint's own
            // stroke along the edge.
            canvas.drawPath(cutoutPath, strokePaint)

            documentPreviewImage?.draw(canvas)
        }
        super.dispatchDraw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Layout is the first point where width and height are known, so the drawable's bounds are
        // set here.
        setDocumentPreviewImageBounds(documentPreviewImage)
    }
}
