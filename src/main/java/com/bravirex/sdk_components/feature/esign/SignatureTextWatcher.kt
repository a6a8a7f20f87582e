/*
 * Restyles the name field as a signature after every edit and recomputes whether the fragment's
 * Sign button is enabled. Empty text gets the default typeface at 20, and any text gets the given
 * font at 28.
 */
package com.bravirex.sdk_components.feature.esign

import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.widget.AppCompatEditText

class SignatureTextWatcher(
    private val nameField: AppCompatEditText,
    private val typeface: Typeface?,
    private val fragment: SignDocFragment
) : TextWatcher {

    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(editable: Editable?) {
        val name = editable.toString()
        if (name.isEmpty()) {
            nameField.typeface = null
            nameField.textSize = 20f
        } else {
            nameField.typeface = typeface
            nameField.textSize = 28f
        }
        // Sign needs a non-empty, valid name and a document already read. The isNameValid call
        // also updates the error label.
        val isValid = fragment.isNameValid()
        fragment.binding.btnSign.isEnabled = name.isNotEmpty() && fragment.documentLoaded && isValid
    }
}
