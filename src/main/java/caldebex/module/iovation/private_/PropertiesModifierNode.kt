package caldebex.module.iovation.private_

import androidx.compose.ui.c.c_2

internal class PropertiesModifierNode(
    override var enabled: Boolean,
    override val sticky: Boolean,
    var properties: PropertyReceiver.() -> Unit
) : c_2(), PropertyHolder {

    /**
     * Runs whatever lambda properties holds at call time against the given receiver.
     */
    override fun PropertyReceiver.applyProperties() {
        properties(this)
    }
}
