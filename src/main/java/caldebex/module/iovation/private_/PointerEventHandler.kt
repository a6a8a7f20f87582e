/*
 * Declares a Compose modifier element that receives NodeEvent callbacks through onNodeEvent.
 */
package caldebex.module.iovation.private_

internal interface PointerEventHandler : androidx.compose.ui.Modifier.Element {
    fun onNodeEvent(event: NodeEvent)
}
