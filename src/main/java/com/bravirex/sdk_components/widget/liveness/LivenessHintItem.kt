/*
 * Builds a hint row by inflating a layout into itself and then applying optional XML attributes
 * that set its icon, its text and whether its top and bottom dividers show. The child views are
 * looked up lazily, so they are first found only after inflation has attached them.
 */
package com.bravirex.sdk_components.widget.liveness

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bravirex.metamap_sdk.R

class LivenessHintItem constructor(
    context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    private val ivHint: ImageView by lazy { findViewById(R.id.ivHint) }
    private val tvHint: TextView by lazy { findViewById(R.id.tvHint) }
    private val topDivider: View by lazy { findViewById(R.id.topDivider) }
    private val bottomDivider: View by lazy { findViewById(R.id.bottomDivider) }

    /**
     * Inflation has to come first, because the lazy lookups run findViewById on this layout and
     * find nothing until the views are attached.
     */
    init {
        LayoutInflater.from(context).inflate(
            R.layout.metamap_liveness_hint_item, this, true
        )
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(
                it, R.styleable.LivenessHintItem
            )
            // Both dividers stay visible unless the attribute is present and set to false.
            val hasTopDivider = typedArray.getBoolean(
                R.styleable.LivenessHintItem_hasTopDivider, true
            )
            val hasBottomDivider = typedArray.getBoolean(
                R.styleable.LivenessHintItem_hasBottomDivider, true
            )
            val hintText = typedArray.getString(
                R.styleable.LivenessHintItem_hintText
            )
            val hintIcon = typedArray.getDrawable(
                R.styleable.LivenessHintItem_hintIcon
            )
            // Without a hintIcon attribute, the drawable set in the layout is kept.
            if (hintIcon != null) {
                ivHint.setImageDrawable(hintIcon)
            }
            topDivider.visibility = if (hasTopDivider) VISIBLE else GONE
            bottomDivider.visibility = if (hasBottomDivider) VISIBLE else GONE
            tvHint.text = hintText
            typedArray.recycle()
        }
    }
}
