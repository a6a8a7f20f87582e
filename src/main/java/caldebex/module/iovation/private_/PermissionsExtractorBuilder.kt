/*
 * Builds an extractor that turns the given permission names, in array order, into rows through the
 * builder's fields. The two companion configs share one empty list.
 */
package caldebex.module.iovation.private_

import android.content.Context
import caldebex.internal.v1.contract.IExtractor
import caldebex.internal.v1.model.ElementBase
import kotlin.collections.emptyList

/**
 * One row per required permission of the modules.
 */
class PermissionsExtractorBuilder(
    context: Context,
    val contextModule: PermissionManager,
    private val permissions: Array<String>,
) : ExtractorBuilder<String>(context) {
    override val extractor: IExtractor
        get() {
            // Fields are read once per access of extractor, and every access builds a new
            // extractor around the fields read then.
            val fields = fields
            return object : ElementExtractor() {
                override val extractorName = "Permissions"

                override fun collectElements(): List<ElementBase> = rows(permissions.asList(), fields)
            }
        }

    companion object {
        private val NONE = emptyList<String>()
        val REQUIRED_PERMISSIONS = ExtractorConfigs.ExtractorConfig(1, NONE)
        val PERMISSION_STATUS = ExtractorConfigs.ExtractorConfig(2, NONE)
    }
}
