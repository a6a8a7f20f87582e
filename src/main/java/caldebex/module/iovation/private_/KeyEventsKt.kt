package caldebex.module.iovation.private_

import android.view.KeyEvent

/**
 * Returns true if this key event cancels the current text selection.
 */
fun KeyEvent.cancelsTextSelection(): Boolean {
    // Only a back key whose type is SequenceEnd counts. Other phases of the press do not cancel.
    return keyCode == KeyEvent.KEYCODE_BACK && type == KeyPressType.SequenceEnd
}

fun noOp() = Unit
