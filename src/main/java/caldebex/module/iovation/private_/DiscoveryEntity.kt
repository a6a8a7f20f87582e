/*
 * Holds what module discovery produced and lets configuration groups be added as one more module,
 * then handed out as an array.
 */
package caldebex.module.iovation.private_

import caldebex.CaldeBexService
import caldebex.internal.v1.contract.ISourceConfiguration

/**
 * The result of module discovery: the shared context, the modules and extra data for them.
 */
class DiscoveryEntity(
    val context: CaldeBexService.CaldeBexContext,
    val modules: MutableList<SourceModule>,
    val modulesExtraData: MutableMap<String, Any>,
) {
    /** Adds the given configuration groups as one more module. */
    fun applyConfigurations(groups: Array<Array<ISourceConfiguration>>) {
        // The flattened configurations become the module's list, while configurationGroups keeps
        // the original grouping.
        val module = SourceModule(ConfigurationModule(), groups.flatten().toMutableList())
        module.configurationGroups = groups
        modules.add(module)
    }

    /**
     * A snapshot: modules added later do not appear in an array already returned.
     */
    fun toModuleArray(): Array<SourceModule> = modules.toTypedArray()
}
