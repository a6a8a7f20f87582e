/*
 * Uses the EditText's own text as the code and draws it itself. A length filter caps the text at
 * codeLength, and number input brings up a numeric keyboard. onDraw paints one rounded box per
 * position with the typed symbol inside, and onSelectionChanged keeps the caret at the end. Every
 * text change reaches the listener, whether it comes from typing, clear() or setText.
 */
package com.bravirex.sdk_components.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.doAfterTextChanged
import caldebex.module.iovation.private_.DimenIds
import com.bravirex.metamap_sdk.R

/**
 * Entry of a code sent by e-mail or SMS: one box per symbol, pass_code_length boxes, filled as the
 * user types. The listener gets the code typed so far and whether every box is filled.
 */
class PassCodeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle,
) : AppCompatEditText(context, attrs, defStyleAttr) {

    /**
     * Read from pass_code_length, or 6 when absent; it sets the filter, the measured width and the
     * number of boxes drawn.
     */
    private val codeLength: Int
    private val symbolWidth: Float
    private val symbolHeight: Float
    private val symbolsSpacing: Float
    private val cornerRadius: Float
    private var borderColor: Int
    private val focusBorderColor: Int
    /**
     * Reused for every box in onDraw, so drawing allocates no rectangles.
     */
    private val box = RectF()

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val symbolPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }

    private var onChangeListener: ((String, Boolean) -> Unit)? = null

    init {
        val res = context.resources
        // Each attribute falls back to a dimension or colour resource, and the typed array is
        // recycled once all of them are read.
        val a = context.obtainStyledAttributes(attrs, R.styleable.PassCodeView)
        codeLength = a.getInt(R.styleable.PassCodeView_pass_code_length, DEFAULT_LENGTH)
        symbolWidth = a.getDimension(R.styleable.PassCodeView_symbol_width, res.getDimension(DimenIds.mm_symbol_view_width))
        symbolHeight = a.getDimension(R.styleable.PassCodeView_symbol_height, res.getDimension(DimenIds.mm_symbol_view_height))
        symbolsSpacing = a.getDimension(R.styleable.PassCodeView_symbols_spacing, res.getDimension(DimenIds.mm_symbols_spacing))
        cornerRadius = a.getDimension(
            R.styleable.PassCodeView_symbol_border_corner_radius,
            res.getDimension(DimenIds.mm_symbol_view_corner_radius)
        )
        borderPaint.strokeWidth = a.getDimension(
            R.styleable.PassCodeView_symbol_border_width,
            res.getDimension(DimenIds.mm_symbol_view_stroke_width)
        )
        symbolPaint.textSize = a.getDimension(
            R.styleable.PassCodeView_symbol_text_size,
            res.getDimension(DimenIds.mm_symbol_view_text_size)
        )
        symbolPaint.color = a.getColor(
            R.styleable.PassCodeView_symbol_text_color,
            ContextCompat.getColor(context, R.color.metamap_primary_text)
        )
        fillPaint.color = a.getColor(
            R.styleable.PassCodeView_symbol_background_color,
            ContextCompat.getColor(context, R.color.metamap_primary_text_inverse)
        )
        borderColor = a.getColor(
            R.styleable.PassCodeView_symbol_border_color,
            ContextCompat.getColor(context, R.color.metamap_color_disabled)
        )
        focusBorderColor = a.getColor(
            R.styleable.PassCodeView_symbol_focus_border_color,
            ContextCompat.getColor(context, R.color.metamap_blue)
        )
        val fontId = a.getResourceId(R.styleable.PassCodeView_symbol_font_family, 0)
        // A font resource is tried first, otherwise the attribute is read as a family name string;
        // with neither, typeface stays null and the paint's default face is used.
        symbolPaint.typeface = if (fontId != 0) {
            ResourcesCompat.getFont(context, fontId)
        } else {
            a.getString(R.styleable.PassCodeView_symbol_font_family)?.let { Typeface.create(it, Typeface.NORMAL) }
        }
        a.recycle()

        // Typed or pasted text beyond codeLength is cut: with a length of 6, pasting "1234567"
        // keeps "123456", so the code never has more symbols than there are boxes.
        filters = arrayOf(InputFilter.LengthFilter(codeLength))
        inputType = InputType.TYPE_CLASS_NUMBER
        isCursorVisible = false
        isLongClickable = false
        // The standard EditText background is dropped, so only the boxes drawn in onDraw show.
        background = null
        doAfterTextChanged { text ->
            val code = text?.toString().orEmpty()
            // The filter keeps the length at most codeLength, so equality is the only full case;
            // clear() fires this with an empty code and false.
            onChangeListener?.invoke(code, code.length == codeLength)
        }
    }

    fun setOnChangeListener(listener: (String, Boolean) -> Unit) {
        onChangeListener = listener
    }

    fun clear() {
        setText("")
    }

    /** Sets the border colour of every box from a colour resource, e.g. red to show a wrong code. */
    fun setStrokeColor(@ColorRes colorRes: Int) {
        borderColor = ContextCompat.getColor(context, colorRes)
        invalidate()
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        // Typing always goes to the end of the code.
        val end = text?.length ?: 0
        // setSelection re-enters this method with the caret at the end, which then takes the else
        // branch.
        if (selStart != end || selEnd != end) setSelection(end) else super.onSelectionChanged(selStart, selEnd)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Example: 6 boxes 40 px wide with 8 px spacing need 6×40 + 5×8 = 280 px plus horizontal
        // padding. resolveSize then fits this to the parent's constraints, while the boxes keep
        // their fixed size.
        val width = codeLength * symbolWidth + (codeLength - 1) * symbolsSpacing + paddingLeft + paddingRight
        val height = symbolHeight + paddingTop + paddingBottom
        setMeasuredDimension(
            resolveSize(width.toInt(), widthMeasureSpec),
            resolveSize(height.toInt(), heightMeasureSpec)
        )
    }

    /**
     * super.onDraw is not called, so the text appears only inside the boxes.
     */
    override fun onDraw(canvas: Canvas) {
        val code = text?.toString().orEmpty()
        // A stroke is centred on its path, so insetting by half its width keeps the border inside
        // the box: a 2 px stroke gives a 1 px inset.
        val inset = borderPaint.strokeWidth / 2
        // The box that takes the next symbol is outlined in the focus colour while the view has focus.
        val current = if (isFocused && isEnabled) code.length else -1
        // When every box is filled, current equals codeLength and matches no box, so none is
        // highlighted; an unfocused or disabled view gives -1, which likewise matches no box.
        for (i in 0 until codeLength) {
            val left = paddingLeft + i * (symbolWidth + symbolsSpacing)
            box.set(left + inset, paddingTop + inset, left + symbolWidth - inset, paddingTop + symbolHeight - inset)
            canvas.drawRoundRect(box, cornerRadius, cornerRadius, fillPaint)
            borderPaint.color = if (i == current) focusBorderColor else borderColor
            canvas.drawRoundRect(box, cornerRadius, cornerRadius, borderPaint)
            if (i < code.length) {
                // ascent is negative, so this centres the glyphs vertically: an ascent of -30 and
                // a descent of 8 put the baseline 11 px below the box centre.
                val baseline = box.centerY() - (symbolPaint.descent() + symbolPaint.ascent()) / 2
                // Draws only the character at i, taken straight from the code without building a
                // substring.
                canvas.drawText(code, i, i + 1, box.centerX(), baseline, symbolPaint)
            }
        }
    }

    private companion object {
        const val DEFAULT_LENGTH = 6
    }
}
