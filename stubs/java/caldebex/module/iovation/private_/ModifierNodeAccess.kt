package caldebex.module.iovation.private_

import androidx.compose.ui.Modifier
import androidx.compose.ui.node.DelegatingNode

// Stand-ins for Compose ui's internal Modifier.Node members that NodeMask.kt calls: child is the next
// node in the chain, kindSet the node's kind set, aggregateChildKindSet the kinds of the nodes below
// it; selfKindSet() and firstDelegate() are a delegating node's own kinds and its first delegate.
// Each goes through NodeInternals to the real member.

val Modifier.Node.child: Modifier.Node?
    get() = NodeInternals.child(this)

val Modifier.Node.kindSet: Int
    get() = NodeInternals.kindSet(this)

val Modifier.Node.aggregateChildKindSet: Int
    get() = NodeInternals.aggregateChildKindSet(this)

fun DelegatingNode.selfKindSet(): Int = NodeInternals.selfKindSet(this)

fun DelegatingNode.firstDelegate(): Modifier.Node? = NodeInternals.delegate(this)
