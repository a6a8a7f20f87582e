/*
 * Each getExtractor call builds a configuration whose extractor reports the names of the given
 * configurations' extractors. The names are read once, when getExtractor runs, so the returned
 * extractor does not see later changes.
 */
package caldebex.module.iovation.private_

import android.content.Context
import caldebex.internal.v1.contract.IExtractor
import caldebex.internal.v1.contract.ISourceConfiguration
import caldebex.internal.v1.model.ElementBase
import caldebex.internal.v1.model.ElementPrimitive

/**
 * Reports which extractors are configured: one value per configuration, its extractor's name.
 */
class ConfigurableExtractorProvider(
    val context: Context,
    private val configurations: List<ISourceConfiguration>,
) {
    fun getExtractor(): ISourceConfiguration {
        val names = configurations.map { it.extractor.extractorName }
        val extractor = object : ElementExtractor() {
            override val extractorName = "Configuration"

            // There is one ElementPrimitive per configuration, in list order. Duplicates are kept,
            // and an empty list gives no elements.
            override fun collectElements(): List<ElementBase> = names.map { ElementPrimitive(it) }
        }
        return object : ISourceConfiguration {
            override val extractor: IExtractor = extractor
        }
    }
}
