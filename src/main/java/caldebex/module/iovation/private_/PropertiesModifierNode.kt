/*
 * A Modifier.Node that stores a semantics lambda and applies it to a SemanticsPropertyReceiver.
 * enabled and properties can be replaced after creation, while sticky is fixed.
 */
package caldebex.module.iovation.private_

import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

internal class PropertiesModifierNode(
    override var enabled: Boolean,
    override val sticky: Boolean,
    var properties: SemanticsPropertyReceiver.() -> Unit
) : Modifier.Node(), PropertyHolder {

    override fun SemanticsPropertyReceiver.applyProperties() {
        // Runs whichever lambda is current at call time, so replacing properties changes what
        // later calls apply.
        properties(this)
    }
}
