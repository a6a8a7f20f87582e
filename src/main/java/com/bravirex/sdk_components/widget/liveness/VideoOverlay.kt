/*
 * Dims the whole view except for an egg-shaped cutout centred in it, then outlines that cutout
 * with a translucent white stroke. dispatchDraw rebuilds two reused Path objects on every draw.
 * One is the full-bounds rectangle with the cutout added, drawn with the dim paint; the other is
 * the cutout alone, drawn with the stroke paint.
 */
package com.bravirex.sdk_components.widget.liveness

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import caldebex.module.iovation.private_.DimenIds
import com.bravirex.metamap_sdk.R

class VideoOverlay constructor(
    context: Context, attrs: AttributeSet?
) : View(context, attrs) {

    private val cx by lazy { width / 2f }
    private val cy by lazy { height / 2f }

    private val strokeThickness: Float by lazy { resources.getDimension(DimenIds._2sdp) }

    private val fillPaint = Paint().apply {
        style = Paint.Style.FILL_AND_STROKE
        isAntiAlias = true
        strokeWidth = resources.getDimension(DimenIds._2sdp)
        // The primary text colour at alpha 200 of 255 forms the dim layer.
        color = ColorUtils.setAlphaComponent(
            ContextCompat.getColor(context, R.color.metamap_primary_text),
            200
        )
    }

    private val strokePaint = Paint().apply {
        style = Paint.Style.STROKE
        isAntiAlias = true
        strokeWidth = strokeThickness
        color = ColorUtils.setAlphaComponent(Color.WHITE, 130)
    }

    private val dimPath = Path()
    private val cutoutPath = Path()

    override fun dispatchDraw(canvas: Canvas) {
        dimPath.apply {
            reset()
            // The rectangle runs down, right, then up, which is counterclockwise on screen, while
            // the cutout runs clockwise; under the default non-zero winding fill their windings
            // cancel inside the cutout, so that area is left undimmed.
            moveTo(0f, 0f)
            lineTo(0f, height.toFloat())
            lineTo(width.toFloat(), height.toFloat())
            lineTo(width.toFloat(), 0f)
            lineTo(0f, 0f)
            cutoutPath.apply {
                reset()
                // All points are offsets from the centre: the cutout spans the _95sdp dimension to
                // each side at cy and rises by the _155sdp dimension at the top.
                moveTo(cx - resources.getDimension(DimenIds._95sdp), cy)
                cubicTo(
                    cx - resources.getDimension(DimenIds._110sdp),
                    cy - resources.getDimension(DimenIds._110sdp),
                    cx - resources.getDimension(DimenIds._60sdp),
                    cy - resources.getDimension(DimenIds._155sdp),
                    cx,
                    cy - resources.getDimension(DimenIds._155sdp)
                )
                cubicTo(
                    cx + resources.getDimension(DimenIds._60sdp),
                    cy - resources.getDimension(DimenIds._155sdp),
                    cx + resources.getDimension(DimenIds._110sdp),
                    cy - resources.getDimension(DimenIds._110sdp),
                    cx + resources.getDimension(DimenIds._95sdp),
                    cy
                )
                // The control points sit the _165sdp dimension below cy, but a cubic reaches only
                // 3/8 + 3/8 = 0.75 of that depth at its midpoint, so the bottom of the cutout lies
                // above them.
                cubicTo(
                    cx + resources.getDimension(DimenIds._70sdp),
                    cy + resources.getDimension(DimenIds._165sdp),
                    cx - resources.getDimension(DimenIds._70sdp),
                    cy + resources.getDimension(DimenIds._165sdp),
                    cx - resources.getDimension(DimenIds._95sdp),
                    cy
                )
                close()
            }
            addPath(cutoutPath)
        }
        canvas.drawPath(dimPath, fillPaint)
        canvas.drawPath(cutoutPath, strokePaint)
        super.dispatchDraw(canvas)
    }
}
