package caldebex.module.iovation.private_

import caldebex.internal.v1.contract.IExtractor
import caldebex.internal.v1.contract.IPermissionHelper
import caldebex.internal.v1.model.ElementArray
import caldebex.internal.v1.model.ElementBase
import caldebex.internal.v1.model.ElementObject
import caldebex.internal.v1.model.ElementPrimitive

/**
 * An extractor whose result is one ElementObject named after it, holding the collected elements.
 */
abstract class ElementExtractor : IExtractor {
    abstract fun collectElements(): List<ElementBase>

    override fun extract(): ElementBase =
        ElementObject(extractorName).also { result -> collectElements().forEach { result.add(it) } }

    /**
     * One ElementArray per item with one entry per field; a failing reader records its error at
     * that position.
     */
    protected fun rows(items: Iterable<Any?>, fields: List<ExtractorConfigs.ExtractorConfig>): List<ElementBase> =
        items.map { item ->
            ElementArray().apply {
                for (field in fields) {
                    try {
                        add(ElementPrimitive(field.valueReader?.invoke(item)))
                    } catch (e: Exception) {
                        addError(e)
                    }
                }
            }
        }

    /** Throws when a permission that the fields require is not granted. */
    protected fun requirePermissions(helper: IPermissionHelper, fields: List<ExtractorConfigs.ExtractorConfig>) {
        for (permission in fields.flatMap { it.requiredPermissions }.distinct()) {
            if (!helper.isPermissionGranted(permission)) {
                throw SecurityException("$permission is not granted")
            }
        }
    }
}
