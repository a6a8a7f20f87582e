/*
 * Declares key-down and key-up handlers on a KeyEventSource, each returning a Boolean.
 */
package caldebex.module.iovation.private_

import android.view.KeyEvent

internal interface KeyEventHandler : KeyEventSource {
  fun handleKeyDown(keyEvent: KeyEvent): Boolean

  fun handleKeyUp(keyEvent: KeyEvent): Boolean
}
