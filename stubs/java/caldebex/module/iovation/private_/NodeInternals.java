package caldebex.module.iovation.private_;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusEventModifierNode;
import androidx.compose.ui.focus.FocusEventModifierNodeKt;
import androidx.compose.ui.node.DelegatableNode;
import androidx.compose.ui.node.DelegatableNodeKt;
import androidx.compose.ui.node.DelegatingNode;
import androidx.compose.ui.node.LayoutNode;
import androidx.compose.ui.node.NodeCoordinator;

/**
 * Stand-in access to Compose ui members that Compose keeps internal (visible to Java under their
 * compiled names): a modifier node's chain links and kind sets, focus-event invalidation, a delegating node's own kinds and
 * first delegate, and the layout node and coordinator that an attached node belongs to.
 */
final class NodeInternals {
    private NodeInternals() {}

    static Modifier.Node child(Modifier.Node node) { return node.getChild$ui_release(); }

    static int kindSet(Modifier.Node node) { return node.getKindSet$ui_release(); }

    static int aggregateChildKindSet(Modifier.Node node) { return node.getAggregateChildKindSet$ui_release(); }

    static int selfKindSet(DelegatingNode node) { return node.getSelfKindSet$ui_release(); }

    static Modifier.Node delegate(DelegatingNode node) { return node.getDelegate$ui_release(); }

    static void invalidateFocusEvent(FocusEventModifierNode node) { FocusEventModifierNodeKt.invalidateFocusEvent(node); }

    static void invalidateSemantics(DelegatableNode node) {
        DelegatableNodeKt.requireLayoutNode(node).invalidateSemantics$ui_release();
    }

    /** Releases the coordinator of an attached node (the node has one once attached). */
    static void releaseCoordinator(DelegatableNode node) {
        NodeCoordinator coordinator = node.getNode().getCoordinator$ui_release();
        if (coordinator == null) throw new IllegalStateException("Node has no coordinator");
        coordinator.onRelease();
    }

    /** Adds the first node of each child layout node of [node]'s layout node. */
    static void addChildren(ObjectVector<Modifier.Node> stack, Modifier.Node node) {
        // Children go onto the stack first to last; ui's own walk adds them last to first, so
        // popping from the end visits them in reverse of ui's order.
        for (LayoutNode child : DelegatableNodeKt.requireLayoutNode(node).getChildren$ui_release()) {
            stack.add(child.getNodes$ui_release().getHead$ui_release());
        }
    }
}
