package caldebex.module.iovation.private_

import androidx.compose.ui.Modifier
import androidx.compose.ui.node.DelegatingNode

// Stand-ins for Compose ui's internal Modifier.Node members that NodeMaskKt calls: e1() is the next
// node in the chain (child), i1() the node's kind set, d1() the kinds of the nodes below it
// (aggregateChildKindSet); selfKindSet() and firstDelegate() are a delegating node's own kinds and
// its first delegate. Each goes through NodeInternals to the real member.

fun Modifier.Node.e1(): Modifier.Node? = NodeInternals.child(this)

fun Modifier.Node.i1(): Int = NodeInternals.kindSet(this)

fun Modifier.Node.d1(): Int = NodeInternals.aggregateChildKindSet(this)

fun DelegatingNode.selfKindSet(): Int = NodeInternals.selfKindSet(this)

fun DelegatingNode.firstDelegate(): Modifier.Node? = NodeInternals.delegate(this)
