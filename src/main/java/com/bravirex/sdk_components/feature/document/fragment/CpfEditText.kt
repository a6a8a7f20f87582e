/*
 * Provides a CPF input split across four EditText fields and reports through a StateFlow whether
 * the entry is empty, invalid or valid. Each field gets a FocusWatcher that moves focus forward
 * when the field reaches its length limit and back when it is emptied, then calls updateState.
 * updateState totals the typed characters across all four fields. Only at 11 characters does it
 * run the repeated-digit check and the two check-digit calculations. showError and hideError
 * toggle the error icon and swap every field's background to match.
 */
package com.bravirex.sdk_components.feature.document.fragment

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bravirex.metamap_sdk.R
import com.bravirex.metamap_sdk.databinding.MetamapCpfEditTextBinding
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class CpfEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: MetamapCpfEditTextBinding
    private val editTexts: ArrayList<EditText>

    /**
     * Invalid covers both a partly typed number and a complete 11-digit one that fails the checks;
     * only the complete case shows the error styling.
     */
    sealed class State {
        object Empty : State()
        object Invalid : State()
        object Valid : State()
    }

    /**
     * Starts as Empty, so a collector's first value reflects an untouched field before anything is
     * typed.
     */
    private val mutableState = MutableStateFlow<State>(State.Empty)
    val state: StateFlow<State> = mutableState

    init {
        LayoutInflater.from(context).inflate(R.layout.metamap_cpf_edit_text, this, true)
        binding = MetamapCpfEditTextBinding.bind(this)
        editTexts = arrayListOf(binding.et1, binding.et2, binding.et3, binding.et4)
        // The first field has no previous field and the last has no next one, so focus stops at
        // both ends; every field uses the default limit of 3.
        addFocusWatcher(binding.et1, binding.et2)
        addFocusWatcher(binding.et2, binding.et3, binding.et1)
        addFocusWatcher(binding.et3, binding.et4, binding.et2)
        addFocusWatcher(binding.et4, null, binding.et3)
    }

    /**
     * Joins the fields into text such as 111.444.777-35, with the dots and dash added here rather
     * than typed.
     */
    fun getText(): String = "${binding.et1.text}.${binding.et2.text}.${binding.et3.text}-${binding.et4.text}"

    // Checks both CPF verification digits (positions 10 and 11)
    private fun isValidCpf(): Boolean {
        val numbers = mutableListOf<Int>().apply {
            editTexts.forEach { editText ->
                editText.text.toString().toCharArray().forEach {
                    add(it.toString().toInt())
                }
            }
        }
        // Worked example for 111.444.777-35: the first nine digits weighted 10 down to 2 sum to
        // 162, and 1620 % 11 % 10 gives 3. The first ten digits weighted 11 down to 2 sum to 204,
        // and 2040 % 11 % 10 gives 5, matching the last two digits. The final % 10 turns a
        // remainder of 10 into 0.
        val firstVerificationDigit = (0 .. 8).sumOf { (10 - it) * numbers[it] } * 10 % 11 % 10
        val secondVerificationDigit = (0 .. 9).sumOf { (11 - it) * numbers[it] } * 10 % 11 % 10
        return firstVerificationDigit == numbers[9] && secondVerificationDigit == numbers[10]
    }

    private fun showError() {
        binding.ivError.visibility = VISIBLE
        editTexts.forEach { editText ->
            editText.background = ContextCompat.getDrawable(binding.et1.context, R.drawable.metamap_bg_et_cpf_error)
        }
    }

    private fun updateState() {
        val textLength = editTexts.sumOf { it.text.length }
        val newState = when (textLength) {
            0 -> {
                hideError()
                State.Empty
            }
            11 -> {
                // A repeated-digit number such as 111.111.111-11 passes the check-digit arithmetic
                // (weighted sum 54, 540 % 11 = 1), so allDigitsEqual rejects it separately.
                if (allDigitsEqual().not() && isValidCpf()) {
                    hideError()
                    State.Valid
                } else {
                    showError()
                    State.Invalid
                }
            }
            else -> {
                hideError()
                State.Invalid
            }
        }
        mutableState.value = newState
    }

    private fun addFocusWatcher(editText: EditText, nextFocus: EditText? = null, previousFocus: EditText? = null, maxLength: Int = 3) {
        editText.addTextChangedListener(FocusWatcher(maxLength, nextFocus, previousFocus, this))
    }

    private fun hideError() {
        binding.ivError.visibility = INVISIBLE
        editTexts.forEach { editText ->
            editText.background = ContextCompat.getDrawable(binding.et1.context, R.drawable.metamap_bg_et_cpf_normal)
        }
    }

    private fun allDigitsEqual(): Boolean {
        val uniqueDigits = mutableSetOf<Char>().apply {
            editTexts.forEach { editText ->
                editText.text.toString().toCharArray().forEach {
                    add(it)
                }
            }
        }
        // Counts distinct characters across all fields; exactly one means every digit is the same.
        return uniqueDigits.size == 1
    }

    private class FocusWatcher(
        private val maxLength: Int,
        private val nextField: EditText?,
        private val previousField: EditText?,
        private val owner: CpfEditText
    ) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        /**
         * Runs after each edit: a field that reached maxLength hands focus forward and one that
         * was cleared hands it back. In every case the owner recomputes its state, so the flow
         * follows each keystroke.
         */
        override fun afterTextChanged(s: Editable?) {
            when {
                s?.length == maxLength -> {
                    nextField?.requestFocus()
                }
                s != null && s.isEmpty() -> {
                    previousField?.requestFocus()
                }
            }
            owner.updateState()
        }
    }

    companion object
}
