package caldebex.module.iovation.private_

import android.view.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type

/**
 * Returns true if this key event cancels the current text selection.
 */
fun KeyEvent.cancelsTextSelection(): Boolean {
    // Only a back key whose type is KeyUp counts. Other phases of the press do not cancel.
    return keyCode == KeyEvent.KEYCODE_BACK && androidx.compose.ui.input.key.KeyEvent(this).type == KeyEventType.KeyUp
}

fun noOp() = Unit
