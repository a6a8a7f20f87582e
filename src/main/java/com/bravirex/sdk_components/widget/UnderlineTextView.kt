/*
 * Underlines the whole text of a text view by wrapping it in a SpannableString that carries one
 * UnderlineSpan, and re-applies this after every text change. A re-entry flag keeps the text
 * assignment inside applyUnderline from triggering itself again through the watcher.
 */
package com.bravirex.sdk_components.widget

import android.content.Context
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class UnderlineTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatTextView(context, attrs, defStyle) {
    /**
     * Set only while applyUnderline assigns text; that assignment fires afterTextChanged again,
     * and this flag stops the loop.
     */
    private var updating = false
    var underline = true

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (updating) return
                applyUnderline()
            }
        })
        // Underlines any text the superclass constructor already set from attributes, since the
        // watcher only sees later changes.
        applyUnderline()
    }

    private fun applyUnderline() {
        // The underline flag is checked only here, so turning it off leaves an existing span in
        // place.
        if (updating || !underline) {
            return
        }
        updating = true
        val content = SpannableString(text)
        // The span runs from 0 to the full length; on empty text it is zero-length and nothing
        // shows.
        content.setSpan(UnderlineSpan(), 0, content.length, 0)
        text = content
        updating = false
    }
}
