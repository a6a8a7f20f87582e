package com.bravirex.sdk_components.feature.esign

import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.widget.AppCompatEditText

class SignatureTextWatcher(
    private val text: AppCompatEditText,
    private val typeface: Typeface?,
    private val fragment: SignDocFragment
) : TextWatcher {

    override fun beforeTextChanged(sequence: CharSequence?, p1: Int, p2: Int, p3: Int) {}

    override fun onTextChanged(sequence: CharSequence?, p1: Int, p2: Int, p3: Int) {}

    /**
     * Empty text restores the default typeface at 20sp, and any text switches to the signature
     * font at 28sp.
     */
    override fun afterTextChanged(editable: Editable?) {
        val length = editable.toString()
        if (length.isEmpty()) {
            text.typeface = null
            text.textSize = 20f
        } else {
            text.typeface = typeface
            text.textSize = 28f
        }
        // Runs even on empty text so the error label refreshes. Sign needs text, a read document
        // and a valid name.
        val isValid = fragment.isNameValid()
        fragment.binding.btnSign.isEnabled = length.isNotEmpty() && fragment.documentLoaded && isValid
    }
}
