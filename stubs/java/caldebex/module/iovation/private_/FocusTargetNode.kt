package caldebex.module.iovation.private_

import androidx.compose.ui.Modifier
import androidx.compose.ui.node.LayoutModifierNode

// Stand-ins for Compose ui's internal FocusTargetNode and IntermediateLayoutModifierNode.

/**
 * A node that can hold focus. onRemoved() is its removal: a focused target gives its focus up and
 * tells its listener; refreshFocusEventNodes() tells the listener the current state.
 */
open class FocusTargetNode(var onFocusEvent: (Boolean) -> Unit = {}) : Modifier.Node() {
    var isFocused: Boolean = false

    fun onRemoved() {
        if (isFocused) {
            isFocused = false
            refreshFocusEventNodes()
        }
    }

    fun refreshFocusEventNodes() = onFocusEvent(isFocused)
}

/** A layout node that measures in the intermediate (lookahead) pass. */
interface IntermediateLayoutModifierNode : LayoutModifierNode
