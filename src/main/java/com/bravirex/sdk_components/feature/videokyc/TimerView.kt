/*
 * Draws a square countdown ring that fills clockwise from the top in the indicator colour over a
 * track colour. startTimer drives it with a linear ValueAnimator from 0 to 1, and each frame turns
 * progress into sweepAngle and requests a redraw. onDraw paints arcs into an offscreen bitmap,
 * then punches out the inner circle with a clearing paint, so only a ring remains. It then copies
 * that bitmap onto the view. onSizeChanged must have run before anything is drawn, because it
 * creates the bitmap, its canvas and the bounds.
 */
package com.bravirex.sdk_components.feature.videokyc

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.bravirex.metamap_sdk.R
import java.util.concurrent.TimeUnit

class TimerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Degrees of the indicator arc, from 0 to 360; progress 0.25 gives 90.
     */
    private var sweepAngle = 0f
    /**
     * Drawing goes to this bitmap so that the clearing paint only makes the pixels inside the ring
     * transparent.
     */
    private var bitmap: Bitmap? = null
    private var canvas: Canvas? = null
    private var animator: ValueAnimator? = null

    private val trackPaint: Paint
    private val indicatorPaint: Paint
    private val clearPaint: Paint

    private lateinit var mCircleOuterBounds: RectF
    private lateinit var mCircleInnerBounds: RectF

    init {
        // These defaults apply when no XML attributes are given or an attribute is missing.
        var indicatorColor = Color.RED
        var trackColor = Color.GRAY
        if (attrs != null) {
            val timerAttrs = context.obtainStyledAttributes(
                attrs, R.styleable.TimerView
            )
            indicatorColor = timerAttrs.getColor(R.styleable.TimerView_indicatorColor, indicatorColor)
            trackColor = timerAttrs.getColor(R.styleable.TimerView_trackColor, trackColor)
            timerAttrs.recycle()
        }
        indicatorPaint = Paint().apply {
            isAntiAlias = true
            color = indicatorColor
        }
        clearPaint = Paint().apply {
            isAntiAlias = true
            color = Color.TRANSPARENT
            // With CLEAR mode the covered pixels become fully transparent whatever the colour is.
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }
        trackPaint = Paint().apply {
            isAntiAlias = true
            color = trackColor
        }
    }

    private fun setProgress(progress: Float) {
        sweepAngle = 360 * progress
        invalidate()
    }

    private fun updateBounds() {
        // The ring is 10% of the width thick; a 200 px view gives an inner rect of 20..180 on each
        // axis.
        val strokeWidth = width * 0.1f
        mCircleOuterBounds = RectF(0f, 0f, width.toFloat(), height.toFloat())
        mCircleInnerBounds = RectF(
            mCircleOuterBounds.left + strokeWidth,
            mCircleOuterBounds.top + strokeWidth,
            mCircleOuterBounds.right - strokeWidth,
            mCircleOuterBounds.bottom - strokeWidth
        )
        invalidate()
    }

    fun startTimer(seconds: Int) {
        // Cancelling first means only one animator drives the ring at a time.
        cancelTimer()
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            // Turns seconds into the animator's milliseconds; 30 gives 30000 ms.
            duration = TimeUnit.SECONDS.toMillis(seconds.toLong())
            interpolator = LinearInterpolator()
            addUpdateListener {
                val progress = it.animatedValue as Float
                setProgress(progress)
            }
            start()
        }
    }

    fun cancelTimer() {
        // Only a running animator is cancelled and reset; after it has ended, the ring keeps its
        // last sweep.
        if (animator?.isRunning == true) {
            animator?.cancel()
            animator = null
            setProgress(0f)
        }
    }

    /** Cancels a running timer and empties the ring, also when no timer runs. */
    fun reset() {
        cancelTimer()
        setProgress(0f)
    }

    override fun onDraw(argCanvas: Canvas) {
        // Nothing is drawn until onSizeChanged has created the offscreen canvas.
        this.canvas?.let { canvas ->
            // clear canvas
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)

            // The indicator starts at 270°, which is 12 o'clock, and sweeps clockwise. The track
            // uses the negative remainder from the same start. With a sweep of 90, the indicator
            // covers 12 to 3 o'clock and the track sweeps -270 over the remaining three quarters.
            if (sweepAngle > 0.0f) {
                // progress
                canvas.drawArc(
                    mCircleOuterBounds,
                    270f,
                    sweepAngle,
                    true,
                    indicatorPaint
                )

                // track
                canvas.drawArc(
                    mCircleOuterBounds,
                    270f,
                    sweepAngle - 360,
                    true,
                    trackPaint
                )
                canvas.drawOval(
                    mCircleInnerBounds,
                    clearPaint
                )
            } else {
                // At a sweep of 0 the track arc spans -360, which is the full circle.
                canvas.drawArc(
                    mCircleOuterBounds,
                    270f,
                    sweepAngle - 360,
                    true,
                    trackPaint
                )
                canvas.drawOval(
                    mCircleInnerBounds,
                    clearPaint
                )
            }

            // Copies the finished frame onto the view's own canvas.
            bitmap?.let { bitmap ->
                argCanvas.drawBitmap(bitmap, 0f, 0f, null)
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        if (w != oldw || h != oldh) {
            // A new bitmap is made only when the size actually changes.
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).also { it.eraseColor(Color.TRANSPARENT) }
            canvas = bitmap?.let { Canvas(it) }
        }
        super.onSizeChanged(w, h, oldw, oldh)
        // Bounds come from the new width and height and must be set before onDraw reads them.
        updateBounds()
    }

    // The view is kept square: the width spec is used for both dimensions.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }

    companion object
}
