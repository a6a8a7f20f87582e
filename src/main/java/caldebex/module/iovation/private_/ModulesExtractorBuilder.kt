/*
 * Turns a list of modules, each paired with its permissions, into an extractor named "Modules".
 * Its elements come from rows over that list and the builder's fields. Each read of extractor
 * builds a new extractor. The companion holds four configs, numbered 1 to 4, each with an empty
 * list.
 */
package caldebex.module.iovation.private_

import android.content.Context
import caldebex.internal.v1.contract.IExtractor
import caldebex.internal.v1.model.ElementBase
import caldebex.internal.v1.model.ModuleInfo
import kotlin.collections.emptyList

/**
 * One row per discovered module: its info and its required permissions.
 */
class ModulesExtractorBuilder(
    context: Context,
    private val modules: List<Pair<ModuleInfo, List<String>>>,
) : ExtractorBuilder<Pair<ModuleInfo, List<String>>>(context) {
    override val extractor: IExtractor
        get() {
            // Copies the fields reference into a local, so the extractor keeps the value read when
            // this getter ran.
            val fields = fields
            return object : ElementExtractor() {
                override val extractorName = "Modules"

                override fun collectElements(): List<ElementBase> = rows(modules, fields)
            }
        }

    companion object {
        private val NONE = emptyList<String>()
        val MODULE_INFO = ExtractorConfigs.ExtractorConfig(1, NONE)
        val MODULE_PERMISSIONS = ExtractorConfigs.ExtractorConfig(2, NONE)
        val MODULE_NAMES = ExtractorConfigs.ExtractorConfig(3, NONE)
        val MODULE_NAME = ExtractorConfigs.ExtractorConfig(4, NONE)
    }
}
