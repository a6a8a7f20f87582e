/*
 * Works out which kinds a modifier node or element has, as a bit mask, and delivers attach, detach
 * and update callbacks to a node and its delegates by kind. dispatchOnAttach, dispatchOnDetach and
 * dispatchOnUpdate check that the node is attached, then start dispatchRecursive with every bit
 * allowed. Each delegating node keeps the kinds it declares for itself and passes only the rest to
 * its delegates, and dispatchCallbacks runs the per-kind invalidations from NodeKinds.kt. On
 * detach, a focus-properties node that assigns canFocus walks down to the focus targets below it,
 * using ObjectVector stacks. computeElementMask, computeNodeMask and computeSubtreeMask build the
 * masks from the kind interfaces.
 */
package caldebex.module.iovation.private_

import androidx.compose.ui.Modifier
import androidx.compose.ui.node.DelegatingNode
import androidx.compose.ui.node.LayoutModifierNode

/**
 * MASK_ALL is -1 with every bit set, so a dispatch from the root allows every kind. Only the
 * node's own sets narrow it.
 */
private object DispatchMask {
    const val MASK_ALL = -1
}

/**
 * Only Update can skip callbacks early. Detach changes the layout, focus target and focus
 * properties branches.
 */
private object DispatchAction {
    /**
     * These values are compared with == only; they are not bits.
     */
    const val Update = 0
    const val Attach = 1
    const val Detach = 2
}

/**
 * Requires node.isAttached to be true. Otherwise check throws IllegalStateException before any callback
 * runs.
 */
fun dispatchOnAttach(node: Modifier.Node) {
    check(node.isAttached)
    dispatchRecursive(node, DispatchMask.MASK_ALL, DispatchAction.Attach)
}

/**
 * Example: take mask -1 and a delegating node whose selfKindSet is 6 (layout 2 and draw 4). The
 * node gets childMask 6, and its delegates get every bit but 2 and 4. A delegate with kindSet 12
 * (draw and pointer input) then gets 12 and that, which is 8. Only its pointer input callback
 * runs, because its delegating node already took the draw kind.
 */
fun dispatchRecursive(node: Modifier.Node, mask: Int, action: Int) {
    if (node is DelegatingNode) {
        // A node is only dispatched the kinds that the caller allows and that its own set
        // contains.
        val childMask = mask and node.selfKindSet()
        dispatchCallbacks(node, childMask, action)

        // delegates only receive the kinds which the delegating node doesn't handle itself
        val parentOnlyMask = childMask.inv() and mask
        // Delegates are linked through child, so this loop visits each direct delegate once, and a
        // delegate that delegates further recurses.
        var child = node.firstDelegate()
        while (child != null) {
            // Each delegate gets the narrowed mask, and the walk follows child until it is null.
            dispatchRecursive(child, parentOnlyMask, action)
            child = child.child
        }
    } else {
        // A node that does not delegate is filtered by kindSet rather than selfKindSet().
        val filteredMask = mask and node.kindSet
        // A zero kindSet here delivers nothing, since computeNodeMask is not consulted.
        dispatchCallbacks(node, filteredMask, action)
    }
}

/**
 * Delivers callbacks to [node] for the kinds present in [mask].
 */
private fun dispatchCallbacks(node: Modifier.Node, mask: Int, action: Int) {
    // Early exit if we don't have to make any updates
    if (action == DispatchAction.Update && !node.shouldAutoInvalidate) {
        // Update on a node whose shouldAutoInvalidate is false delivers nothing, whatever the mask.
        return
    }
    // Each branch needs both the kind bit in mask and the matching type. The branches are
    // independent, so one node can get several callbacks, in this order.
    if (mask.and(NodeKindMask.of(2)) != 0 && node is LayoutModifierNode) {
        // Example: on Attach with mask 6, a node that is both a layout node and a drawing node is
        // measured again here, then redrawn below, and its coordinator is not touched.
        LayoutKindInvalidation.invalidate(node)
        if (action == DispatchAction.Detach) {
            // On Detach the coordinator is notified after the layout invalidation above.
            NodeHelpers.requireCoordinator(node, NodeKindMask.of(2)).onLayoutModifierDetached()
        }
    }
    // Semantics, bit 256, is invalidated through the node's layout node, and this happens before
    // drawing.
    if (mask.and(NodeKindMask.of(256)) != 0 && node is SemanticsKindNode) {
        NodeHelpers.requireLayoutNode(node).invalidateSemantics()
    }
    if (mask.and(NodeKindMask.of(4)) != 0 && node is DrawingKindNode) {
        DrawingKindInvalidation.invalidate(node)
    }
    if (mask.and(NodeKindMask.of(8)) != 0 && node is PointerInputKindNode) {
        PointerInputKindInvalidation.invalidate(node)
    }
    if (mask.and(NodeKindMask.of(64)) != 0 && node is ForceUpdateKindNode) {
        ForceUpdateKindInvalidation.invalidate(node)
    }
    // Focus targets call onRemoved() on Detach. Otherwise they are invalidated through the owner's
    // focusOwner.
    if (mask.and(NodeKindMask.of(1024)) != 0 && node is FocusTargetNode) {
        if (action == DispatchAction.Detach) {
            node.onRemoved()
        } else {
            // requireOwner throws IllegalStateException if this node is not attached.
            NodeHelpers.requireOwner(node).focusOwner.invalidateFocusTarget(node)
        }
    }
    // shouldVisitFocusProperties is true only when applyFocusProperties assigns canFocus, whether
    // to true or to false.
    if (mask.and(NodeKindMask.of(2048)) != 0 && node is FocusPropertiesKindNode) {
        // This branch does nothing unless shouldVisitFocusProperties() returns true.
        if (node.shouldVisitFocusProperties()) {
            if (action == DispatchAction.Detach) {
                // Detach refreshes the focus targets below the node, while Attach and Update call
                // removeFocus instead.
                node.visitFocusTargets()
            } else {
                node.removeFocus()
            }
        }
    }
    if (mask.and(NodeKindMask.of(4096)) != 0 && node is FocusEventKindNode) {
        FocusEventKindInvalidation.invalidate(node)
    }
}

/**
 * Requires node.isAttached to be true, like attach.
 */
fun dispatchOnDetach(node: Modifier.Node) {
    check(node.isAttached)
    dispatchRecursive(node, DispatchMask.MASK_ALL, DispatchAction.Detach)
}

/**
 * Requires node.isAttached to be true, like attach.
 */
fun dispatchOnUpdate(node: Modifier.Node) {
    check(node.isAttached)
    dispatchRecursive(node, DispatchMask.MASK_ALL, DispatchAction.Update)
}

/**
 * The bit from of(1) is always set, so the result is never zero. Key elements share bit 32, and
 * parent data elements share bit 128.
 */
fun computeElementMask(element: Modifier.Element): Int {
    // Example: an element that is both a LayoutKindElement and a DrawingKindElement gets 1 or 2 or
    // 4, which is 7. The order of the checks does not change the result.
    var mask = 0
    mask = mask or NodeKindMask.of(1)

    if (element is LayoutKindElement) {
        mask = mask or NodeKindMask.of(2)
    }
    if (element is DrawingKindElement) {
        mask = mask or NodeKindMask.of(4)
    }
    if (element is PointerInputKindElement) {
        mask = mask or NodeKindMask.of(8)
    }
    if (element is ModifierKindElement) {
        mask = mask or NodeKindMask.of(16)
    }
    if (element is KeyKindElement || element is SecondaryKeyKindElement) {
        mask = mask or NodeKindMask.of(32)
    }
    if (element is FocusEventKindElement) {
        mask = mask or NodeKindMask.of(4096)
    }
    if (element is FocusPropertiesKindElement) {
        mask = mask or NodeKindMask.of(2048)
    }
    if (element is SemanticsKindElement) {
        mask = mask or NodeKindMask.of(256)
    }
    if (element is ForceUpdateKindElement) {
        mask = mask or NodeKindMask.of(64)
    }
    if (element is ParentDataKindElement || element is SecondaryParentDataKindElement) {
        mask = mask or NodeKindMask.of(128)
    }
    return mask
}

/**
 * Example: a node with kindSet 0 that is a LayoutModifierNode and a FocusTargetNode gives 1 or 2
 * or 1024, which is 1027. No check here sets 65536.
 */
fun computeNodeMask(node: Modifier.Node): Int {
    // A nonzero kindSet is returned as it is. Only zero is computed from the types, and the computed
    // mask always includes of(1).
    if (node.kindSet != 0) {
        return node.kindSet
    } else {
        var mask = 0
        mask = mask or NodeKindMask.of(1)
        if (node is LayoutModifierNode) {
            mask = mask or NodeKindMask.of(2)
        }
        if (node is DrawingKindNode) {
            mask = mask or NodeKindMask.of(4)
        }
        if (node is PointerInputKindNode) {
            mask = mask or NodeKindMask.of(8)
        }
        if (node is ModifierKindNode) {
            mask = mask or NodeKindMask.of(16)
        }
        if (node is KeyKindNode) {
            mask = mask or NodeKindMask.of(32)
        }
        if (node is ForceUpdateKindNode) {
            mask = mask or NodeKindMask.of(64)
        }
        if (node is ParentDataKindNode) {
            mask = mask or NodeKindMask.of(128)
        }
        if (node is SemanticsKindNode) {
            mask = mask or NodeKindMask.of(256)
        }
        // Unlike computeElementMask, this also covers the bits 512, 1024, 8192, 16384, 32768 and
        // 131072.
        if (node is IntermediateLayoutModifierNode) {
            mask = mask or NodeKindMask.of(512)
        }
        if (node is FocusTargetNode) {
            mask = mask or NodeKindMask.of(1024)
        }
        if (node is FocusPropertiesKindNode) {
            mask = mask or NodeKindMask.of(2048)
        }
        if (node is FocusEventKindNode) {
            mask = mask or NodeKindMask.of(4096)
        }
        if (node is LayoutAwareKindNode) {
            mask = mask or NodeKindMask.of(8192)
        }
        if (node is GlobalPositionAwareKindNode) {
            mask = mask or NodeKindMask.of(16384)
        }
        if (node is LocalPositionAwareKindNode) {
            mask = mask or NodeKindMask.of(32768)
        }
        if (node is BackPressEventKindNode) {
            mask = mask or NodeKindMask.of(131072)
        }
        return mask
    }
}

/**
 * Computes the kind mask of [node] together with the masks of all of its delegates.
 */
fun computeSubtreeMask(node: Modifier.Node): Int {
    // The masks are OR-ed together, so a kind that several delegates share counts once.
    var mask = 0
    // A delegating node contributes its selfKindSet, not computeNodeMask, and each delegate adds
    // its own subtree mask.
    if (node is DelegatingNode) {
        mask = mask or node.selfKindSet()
        var child = node.firstDelegate()
        while (child != null) {
            // Example: selfKindSet 1 with delegates whose masks are 3 and 5 gives 7.
            mask = mask or computeSubtreeMask(child)
            child = child.child
        }
    } else {
        // A leaf goes through computeNodeMask, so a zero kindSet is filled in from the node's
        // types.
        mask = mask or computeNodeMask(node)
    }
    return mask
}

/**
 * Visits the focus target nodes below this node and refreshes their focus event nodes.
 */
private fun FocusPropertiesKindNode.visitFocusTargets() {
    // Bit 1024 is the focus target kind, the one this walk searches for.
    val focusMask = NodeKindMask.of(1024)

    // If isAttached is false, check throws with this message.
    check(node.isAttached) { "visitChildren called on an unattached node" }
    // The stack starts with 16 slots and size 0, and it is popped from the end, so the last entry
    // added is visited first.
    val stack = ObjectVector(arrayOfNulls<Modifier.Node>(16), 0)
    val firstChild = node.child
    // When child is null, the node's children are queued instead of a chain.
    if (firstChild == null) {
        NodeHelpers.addChildren(stack, node)
    } else {
        stack.add(firstChild)
    }
    while (stack.isNotEmpty()) {
        val entry = stack.removeAt(stack.size() - 1)
        // No focus target in this chain: queue its children instead.
        if (entry.aggregateChildKindSet.and(focusMask) == 0) {
            NodeHelpers.addChildren(stack, entry)
            continue
        }
        var currentNode: Modifier.Node? = entry
        while (currentNode != null) {
            // The first node in the chain whose kindSet has the focus bit is expanded. The break
            // below skips the rest of that chain.
            if (currentNode.kindSet.and(focusMask) != 0) {
                // Now traverse all delegates and visit the FocusTargetNodes.
                var node: Modifier.Node? = currentNode
                // branches is only created when a delegating node has two or more delegates with
                // the focus bit.
                var branches: ObjectVector<Modifier.Node>? = null
                // Example: a delegating node has two focus-bit delegates, A (itself delegating)
                // and then B (a target). A is taken as node first. B's match then moves A into
                // branches and adds B, giving [A, B]. The pop takes B, which is refreshed; then A
                // is popped and its own delegates are examined the same way.
                while (node != null) {
                    // A target is refreshed, but its own delegates are not searched.
                    if (node is FocusTargetNode) {
                        node.refreshFocusEventNodes()
                        node = NodeHelpers.popOrNull(branches)
                    } else if (node.kindSet.and(focusMask) != 0 && node is DelegatingNode) {
                        var child = node.firstDelegate()
                        var count = 0
                        while (child != null) {
                            if (child.kindSet.and(focusMask) != 0) {
                                count++
                                if (count == 1) {
                                    // A single matching delegate is followed directly, without
                                    // using branches.
                                    node = child
                                } else {
                                    if (branches == null) {
                                        branches = ObjectVector(arrayOfNulls<Modifier.Node>(16), 0)
                                    }
                                    // do we need to pop a node off the tree?
                                    if (node != null) {
                                        // On the second match, the delegate held in node is moved
                                        // into branches, so both are queued.
                                        branches.add(node)
                                        node = null
                                    }
                                    branches.add(child)
                                }
                            }
                            child = child.child
                        }
                        if (count == 1) {
                            continue // repeat the loop now as node is now the single non-null node
                        }
                        // With zero or several matches, visiting continues from the pending
                        // branches, and it stops when they are empty.
                        node = NodeHelpers.popOrNull(branches)
                    } else {
                        // A focus-bit node that is neither a target nor a delegating node ends
                        // this branch, and the walk goes on with the next pending branch.
                        node = NodeHelpers.popOrNull(branches)
                    }
                }
                // After a match, the chain's later nodes and the entry's child layout nodes are
                // not queued, so the walk stops at the nearest focus nodes on each path.
                break
            }
            currentNode = currentNode.child
        }
    }
}

private fun FocusPropertiesKindNode.shouldVisitFocusProperties(): Boolean {
    // Reset clears what an earlier node recorded in the shared instance, so the result reflects
    // this node only.
    val visitor = FocusPropertiesCheck.INSTANCE
    visitor.reset()
    applyFocusProperties(visitor)
    return visitor.result()
}

/** Whether [mask] contains the pointer input kind bit 8. */
fun hasPointerInputMask(mask: Int): Boolean {
    // Example: mask 12 gives 12 and 8, which is 8, so the result is true; mask 7 gives 0, so it is
    // false.
    return mask.and(NodeKindMask.of(8)) != 0
}
