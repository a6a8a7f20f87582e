/*
 * Material button with a fixed corner radius. When its isPrimary XML attribute is set, it colours
 * itself from a config fetched through Koin and falls back to bundled colours. Enabling or
 * disabling a primary button switches between those colours and a grey background with a white
 * icon tint. Both the config lookup and the enabled styling are skipped in the layout editor
 * preview.
 */
package com.bravirex.sdk_components.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet

import androidx.core.content.ContextCompat

import com.google.android.material.button.MaterialButton
import com.bravirex.metamap_sdk.R

import caldebex.module.iovation.private_.DimenIds
import caldebex.module.iovation.private_.SdkKoinComponent
import org.koin.core.component.get
import caldebex.module.iovation.private_.PrefetchDataHolder

class MetamapIconButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : MaterialButton(context, attrs, defStyleAttr), SdkKoinComponent {

    private var isPrimary: Boolean = false
    init {
        cornerRadius = resources.getDimension(DimenIds._5sdp).toInt()
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.MetamapIconButton)

            isPrimary = typedArray.getBoolean(R.styleable.MetamapIconButton_isPrimary, false)
            // This must come after isPrimary is read, because applyPrimaryColors returns at once
            // while isPrimary is false.
            if(!isInEditMode) applyPrimaryColors()

            typedArray.recycle()
        }
        // This also runs for non-primary buttons, so a button created disabled gets the grey
        // background whether or not it is primary.
        if (!isInEditMode) setUpEnabledState(isEnabled)
    }

    private fun applyPrimaryColors() {
        if (!isPrimary) return
        val prefetchDataHolder: PrefetchDataHolder = get()
        val config = prefetchDataHolder.config
        // If the config is null, or one of its colour fields is null, the bundled resource colour
        // is used.
        val backgroundColor = config?.buttonColor ?: ContextCompat.getColor(context, R.color.metamap_blue)
        val tintColor = config?.buttonTextColor ?: ContextCompat.getColor(context, R.color.metamap_primary_text_inverse)

        backgroundTintList = ColorStateList.valueOf(backgroundColor)
        setTextColor(tintColor)
    }

    private fun setUpEnabledState(enabled: Boolean) {
        if (enabled) {
            // Коли кнопка активована
            iconTint = null
            applyPrimaryColors()
        } else {
            // Коли кнопка неактивна
            backgroundTintList = ColorStateList.valueOf(
                ContextCompat.getColor(context, R.color.metamap_color_disabled)
            )
            iconTint = ColorStateList.valueOf(Color.WHITE)
            alpha = 1.0f
        }

    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Only primary buttons restyle on later toggles; a non-primary button keeps its
        // creation-time styling.
        if (isPrimary) setUpEnabledState(enabled)
    }
}
