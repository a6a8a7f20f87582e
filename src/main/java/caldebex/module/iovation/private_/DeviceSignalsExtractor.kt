/*
 * Runs each configured field's reader once and collects one element per field.
 */
package caldebex.module.iovation.private_

import caldebex.internal.v1.contract.IPermissionHelper
import caldebex.internal.v1.model.ElementBase
import caldebex.internal.v1.model.ElementPrimitive

/**
 * Reads device-wide signals: one value per field, in field id order. A field whose permissions are
 * not granted gives null; a failing reader gives an error at its position.
 */
class DeviceSignalsExtractor(
    private val permissionHelper: IPermissionHelper,
    private val fields: List<ExtractorConfigs.ExtractorConfig>,
    override val extractorName: String = "DeviceSignals",
) : ElementExtractor() {
    /**
     * Sorting by id makes output positions follow the field ids, not the order in which fields
     * were added.
     */
    override fun collectElements(): List<ElementBase> = fields.sortedBy { it.id }.map { field ->
        try {
            // all() is true for an empty permission list, so fields that need no permission are
            // always read.
            val granted = field.requiredPermissions.all { permissionHelper.isPermissionGranted(it) }
            // A field without a reader also gives null; readers are called with null as their
            // argument.
            ElementPrimitive(if (granted) field.valueReader?.invoke(null) else null)
        } catch (e: Exception) {
            // Only Exception is caught; the error is recorded on this field's element while the
            // other positions still get their values.
            ElementPrimitive(null).apply { addError(e) }
        }
    }
}
