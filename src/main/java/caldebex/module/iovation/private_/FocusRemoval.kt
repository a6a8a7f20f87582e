/*
 * Invalidates this node's focus properties through its owner's focus owner.
 */
package caldebex.module.iovation.private_

fun FocusPropertiesKindNode.removeFocus() {
    NodeHelpers.requireOwner(this).focusOwner.invalidateFocusProperties(this)
}
