/*
 * Shows or hides the soft keyboard for a view through the input method service of the view's
 * context; both hide and the View extension route to hideKeyboard.
 */
package caldebex.module.iovation.private_

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/** Opens and closes the soft keyboard for a view. */
object KeyboardUtils {
    fun showKeyboard(view: View) {
        // SHOW_IMPLICIT asks for the keyboard without forcing it.
        inputMethodManager(view).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    fun hideKeyboard(view: View) {
        // Hides the keyboard serving the view's window; flags 0 add no conditions.
        inputMethodManager(view).hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun hide(view: View) = hideKeyboard(view)

    private fun inputMethodManager(view: View) =
        view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
}

fun View.hideKeyboard() = KeyboardUtils.hideKeyboard(this)
