/*
 * Declares the marker interfaces by which NodeMask.kt tells node and element kinds apart, and the
 * helpers its dispatch calls for each kind. Node kinds extend Compose's node interfaces, so a
 * node's type decides which callbacks it can receive, while element kinds only feed
 * computeElementMask. FocusPropertiesCheck records whether a node assigns canFocus, and the
 * invalidation objects forward to the node's own calls. NodeHelpers supplies one shared owner and
 * thin wrappers, and ObjectVector is the stack of the focus walk.
 */
package caldebex.module.iovation.private_

import androidx.compose.ui.Modifier
import androidx.compose.ui.modifier.ModifierLocalModifierNode
import androidx.compose.ui.focus.FocusEventModifierNode
import androidx.compose.ui.input.key.KeyInputModifierNode
import androidx.compose.ui.node.DelegatableNode
import androidx.compose.ui.node.DrawModifierNode
import androidx.compose.ui.node.GlobalPositionAwareModifierNode
import androidx.compose.ui.node.LayoutAwareModifierNode
import androidx.compose.ui.node.LayoutModifierNode
import androidx.compose.ui.node.ObserverModifierNode
import androidx.compose.ui.node.ParentDataModifierNode
import androidx.compose.ui.node.PointerInputModifierNode
import androidx.compose.ui.node.SemanticsModifierNode
import androidx.compose.ui.node.invalidateDraw
import androidx.compose.ui.node.invalidateMeasurement

/** The kind bits of NodeMask.kt: of(bit) is the mask of that kind. */
object NodeKindMask {
    /**
     * Returns its argument unchanged, because callers pass the mask value itself: of(1024) is
     * 1024, not 1 shl 1024.
     */
    fun of(bit: Int): Int = bit
}

// Node kinds: each is marked by its interface, which is Compose's node interface of that kind where it has one.
interface DrawingKindNode : DrawModifierNode
interface PointerInputKindNode : PointerInputModifierNode
interface ModifierKindNode : ModifierLocalModifierNode
interface KeyKindNode : KeyInputModifierNode
interface ForceUpdateKindNode : ObserverModifierNode
interface ParentDataKindNode : ParentDataModifierNode
interface SemanticsKindNode : SemanticsModifierNode
interface FocusEventKindNode : FocusEventModifierNode
interface LayoutAwareKindNode : LayoutAwareModifierNode
interface GlobalPositionAwareKindNode : GlobalPositionAwareModifierNode
/**
 * These two extend only DelegatableNode, so they add no callbacks and only mark the node for
 * computeNodeMask.
 */
interface LocalPositionAwareKindNode : DelegatableNode
interface BackPressEventKindNode : DelegatableNode

/** A node that sets focus properties; applyFocusProperties writes them into [visitor]. */
interface FocusPropertiesKindNode : DelegatableNode {
    fun applyFocusProperties(visitor: FocusPropertiesCheck)
}

// Element kinds.
interface LayoutKindElement : Modifier.Element
interface DrawingKindElement : Modifier.Element
interface PointerInputKindElement : Modifier.Element
interface ModifierKindElement : Modifier.Element
interface KeyKindElement : Modifier.Element
interface SecondaryKeyKindElement : Modifier.Element
interface FocusEventKindElement : Modifier.Element
interface FocusPropertiesKindElement : Modifier.Element
interface SemanticsKindElement : Modifier.Element
interface ForceUpdateKindElement : Modifier.Element
interface ParentDataKindElement : Modifier.Element
interface SecondaryParentDataKindElement : Modifier.Element

/** Records whether a focus-properties node sets canFocus; result() tells it after reset(). */
class FocusPropertiesCheck private constructor() {
    private var canFocusSet = false

    /**
     * The setter marks every assignment, so setting true still counts, and canFocusSet stays set
     * until reset.
     */
    var canFocus: Boolean = true
        set(value) {
            field = value
            canFocusSet = true
        }

    fun reset() {
        canFocusSet = false
        // This assignment goes through the setter, which sets canFocusSet, so the next line must
        // clear it again.
        canFocus = true
        canFocusSet = false
    }

    fun result(): Boolean = canFocusSet

    companion object {
        /**
         * One shared instance, exposed to Java as a static field. Every use must call reset first,
         * as shouldVisitFocusProperties does.
         */
        @JvmField
        val INSTANCE = FocusPropertiesCheck()
    }
}

object LayoutKindInvalidation {
    fun invalidate(node: LayoutModifierNode) = node.invalidateMeasurement()
}

object DrawingKindInvalidation {
    fun invalidate(node: DrawingKindNode) = node.invalidateDraw()
}

object PointerInputKindInvalidation {
    /** Cancels the pointer input in progress, so the node handles the next events afresh. */
    fun invalidate(node: PointerInputKindNode) = node.onCancelPointerInput()
}

object ForceUpdateKindInvalidation {
    fun invalidate(node: ForceUpdateKindNode) = node.onObservedReadsChanged()
}

object FocusEventKindInvalidation {
    fun invalidate(node: FocusEventKindNode) = NodeInternals.invalidateFocusEvent(node)
}

/** Focus invalidation for attached nodes: targets tell their listeners the state again. */
object NodeFocusOwner {
    fun invalidateFocusTarget(node: FocusTargetNode) = node.refreshFocusEventNodes()

    /** The focus targets after [node] in its chain refresh, since their properties may have changed. */
    fun invalidateFocusProperties(node: FocusPropertiesKindNode) {
        // Follows child links only, from the node's next node to the end of its chain. Each
        // FocusTargetNode met is refreshed, and other nodes are passed over.
        var next = node.node.child
        while (next != null) {
            if (next is FocusTargetNode) next.refreshFocusEventNodes()
            next = next.child
        }
    }
}

/** The owner of attached nodes, as NodeMask.kt reaches it. */
class NodeOwner internal constructor() {
    val focusOwner = NodeFocusOwner
}

/** The layout node of an attached node. */
class LayoutNodeRef internal constructor(private val node: DelegatableNode) {
    fun invalidateSemantics() = NodeInternals.invalidateSemantics(node)
}

/** The coordinator of an attached layout node. */
class CoordinatorRef internal constructor(private val node: DelegatableNode) {
    fun onLayoutModifierDetached() = NodeInternals.releaseCoordinator(node)
}

object NodeHelpers {
    private val owner = NodeOwner()

    fun requireOwner(node: DelegatableNode): NodeOwner {
        // Throws IllegalStateException with this message when the node is detached, and every
        // attached node gets the same owner.
        check(node.node.isAttached) { "This node does not have an owner." }
        return owner
    }

    fun requireLayoutNode(node: DelegatableNode): LayoutNodeRef = LayoutNodeRef(node)

    /**
     * kind is never read, so the wrapper depends on node alone.
     */
    @Suppress("UNUSED_PARAMETER")
    fun requireCoordinator(node: DelegatableNode, kind: Int): CoordinatorRef = CoordinatorRef(node)

    /** Adds the first node of each child layout node of [node]. */
    fun addChildren(stack: ObjectVector<Modifier.Node>, node: Modifier.Node) = NodeInternals.addChildren(stack, node)

    /** Removes and returns the last entry, or null when [vector] is null or empty. */
    fun popOrNull(vector: ObjectVector<Modifier.Node>?): Modifier.Node? =
        if (vector == null || vector.isEmpty()) null else vector.removeAt(vector.size() - 1)
}

/** A growable array of [T], filled from [content]'s first [size] entries. */
class ObjectVector<T>(private var content: Array<T?>, private var size: Int) {
    /**
     * Callers pass a size no larger than content.size, and the slots from size onward count as
     * free.
     */
    fun size(): Int = size

    fun isEmpty(): Boolean = size == 0

    fun isNotEmpty(): Boolean = size != 0

    fun add(element: T) {
        // Grows to size * 2 + 1 before the write, so an empty array becomes 1 slot and 16 slots
        // become 33.
        if (size == content.size) content = content.copyOf(size * 2 + 1)
        content[size++] = element
    }

    @Suppress("UNCHECKED_CAST")
    fun removeAt(index: Int): T {
        // Rejects any index outside 0 until size, which covers every index on an empty vector.
        if (index !in 0 until size) throw IndexOutOfBoundsException("Index $index, size $size")
        val element = content[index] as T
        // Shifts the later entries left by one: removing index 1 of [a, b, c] gives [a, c, c]. The
        // next line clears the stale last slot, leaving [a, c] with size 2.
        content.copyInto(content, index, index + 1, size)
        content[--size] = null
        return element
    }
}
