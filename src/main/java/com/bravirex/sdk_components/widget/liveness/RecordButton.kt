/*
 * Draws a circular record control with a translucent ring, a white progress arc that grows from
 * the top, and a centred red rounded square used as a stop button. startRecording starts a
 * one-shot timer that arms the button and an animator that moves the arc from 0 to 360 degrees;
 * both only set state and request a redraw, and dispatchDraw reads that state to pick sizes and
 * colours. Clicks reach the action from setArmedClickAction only while the button is armed, and
 * reset cancels both and clears the state.
 */
package com.bravirex.sdk_components.widget.liveness

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import caldebex.module.iovation.private_.DimenIds
import com.bravirex.metamap_sdk.R

class RecordButton constructor(
    context: Context, attrs: AttributeSet?
) : View(context, attrs) {

    /**
     * Being lazy, these take the size the view has when they are first read, during the first
     * draw, and keep that value.
     */
    private val cx by lazy { width / 2f }
    private val cy by lazy { height / 2f }

    private val strokeThickness: Float by lazy { resources.getDimension(DimenIds._4sdp) }
    private val halfThickness: Float by lazy { strokeThickness / 2 }

    /**
     * When armed, the square's side is height / 2.5, otherwise height / 3; for a 120 px tall view
     * that is 48 px against 40 px.
     */
    private val stopRectSize: Float by lazy { height / 2.5f }
    private val stopRectInactiveSize: Float by lazy { height / 3f }
    private val stopRect: RectF = RectF()
    private val stopRectCornerRadius: Float by lazy { resources.getDimension(DimenIds._3sdp) }

    private val stopButtonColor: Int by lazy {
        ContextCompat.getColor(context, R.color.metamap_color_red)
    }

    private val ringPaint: Paint = Paint().apply {
        style = Paint.Style.STROKE
        isAntiAlias = true
        strokeWidth = strokeThickness
        color = ColorUtils.setAlphaComponent(Color.WHITE, 100)
    }

    private val fillPaint: Paint = Paint().apply {
        style = Paint.Style.FILL
        isAntiAlias = true
    }

    private val progressPaint: Paint = Paint().apply {
        style = Paint.Style.STROKE
        isAntiAlias = true
        strokeWidth = strokeThickness
        color = Color.WHITE
    }

    // Inset by half the stroke so the progress arc stays inside the view bounds
    private val arcRect: RectF by lazy {
        RectF(halfThickness, halfThickness, width - halfThickness, height - halfThickness)
    }
    private var sweepAngle: Int = 0
    private var armed = false
    private var armTimer: CountDownTimer? = null
    private var progressAnimator: ValueAnimator? = null

    override fun dispatchDraw(canvas: Canvas) {
        // The radius is inset by half the stroke, so the ring's outer edge just meets the view
        // bounds.
        canvas.drawCircle(
            cx,
            cy,
            height / 2f - halfThickness,
            ringPaint
        )
        // Angle 270 is the top of the circle and positive sweeps run clockwise, so the arc grows
        // from twelve o'clock.
        canvas.drawArc(arcRect, 270f, sweepAngle.toFloat(), false, progressPaint)

        val rectHalfSize = if (armed) stopRectSize / 2 else stopRectInactiveSize / 2
        stopRect.set(
            cx - rectHalfSize,
            cy - rectHalfSize,
            cx + rectHalfSize,
            cy + rectHalfSize
        )
        // While unarmed, the red fill drops to alpha 100 of 255, which marks the button as not yet
        // usable.
        val fillColor = if (armed) stopButtonColor else ColorUtils.setAlphaComponent(stopButtonColor, 100)
        fillPaint.color = fillColor
        canvas.drawRoundRect(
            stopRect,
            stopRectCornerRadius,
            stopRectCornerRadius,
            fillPaint
        )

        super.dispatchDraw(canvas)
    }

    fun startRecording(timerInterval: Long, timerDuration: Long) {
        // The stop button becomes clickable once this timer finishes
        armTimer = object : CountDownTimer(timerInterval, timerInterval) {
            // Because the countdown and the tick interval are both timerInterval, this fires once
            // after timerInterval ms; with 3000 the button arms three seconds after the call.
            override fun onFinish() {
                armed = true
                invalidate()
            }

            override fun onTick(millisUntilFinished: Long) {}
        }.start()
        val animator = ValueAnimator.ofInt(0, 360)
        progressAnimator = animator
        animator.duration = timerDuration
        animator.addUpdateListener {
            // The cast holds because the animator was built with ofInt.
            sweepAngle = it.animatedValue as Int
            invalidate()
        }
        animator.start()
    }

    fun reset() {
        // A recording still running its timer or animation would undo the reset.
        armTimer?.cancel()
        progressAnimator?.cancel()
        armed = false
        sweepAngle = 0
        invalidate()
    }

    fun setArmedClickAction(body: () -> Unit) {
        setOnClickListener {
            if (armed) {
                body.invoke()
            }
        }
    }
}
