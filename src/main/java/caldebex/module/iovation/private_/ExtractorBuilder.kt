/*
 * Builds one extractor's field list. Each addField call checks the device's Android version and,
 * through isFieldAvailable, every required permission, then stores a copy of the config that holds
 * either the reader or null. Subclasses supply the extractor and may refuse permission names.
 * build wraps that extractor in an ISourceConfiguration.
 */
package caldebex.module.iovation.private_

import android.content.Context
import android.os.Build
import caldebex.internal.v1.contract.IExtractor
import caldebex.internal.v1.contract.ISourceConfiguration

/**
 * Collects the fields of one extractor, each bound to the reader that gives its value for a
 * source item of type [T].
 */
abstract class ExtractorBuilder<T>(val context: Context) {
    private val added = ArrayList<ExtractorConfigs.ExtractorConfig>()

    /**
     * This is the same list that addField fills, not a copy, so it also shows fields added later.
     */
    @JvmField
    val fields: List<ExtractorConfigs.ExtractorConfig> = added

    abstract val extractor: IExtractor

    /** Whether a field that needs [permissionName] can be read at all; subclasses gate names. */
    open fun isFieldAvailable(ctx: Context, permissionName: String?): Boolean = true

    /**
     * Adds the field. A field whose Android version or permissions are not available keeps its
     * place without a reader, so it gives a null value.
     */
    fun addField(config: ExtractorConfigs.ExtractorConfig, reader: (T?) -> Any?) {
        val available = Build.VERSION.SDK_INT >= config.minAndroidVersion &&
            config.requiredPermissions.all { isFieldAvailable(context, it) }
        // The cast is unchecked, so the reader must later be given values of type T.
        @Suppress("UNCHECKED_CAST")
        added.add(config.copy(valueReader = if (available) reader as (Any?) -> Any? else null))
    }

    fun build(): ISourceConfiguration {
        val built = extractor
        return object : ISourceConfiguration {
            override val extractor = built
        }
    }
}
