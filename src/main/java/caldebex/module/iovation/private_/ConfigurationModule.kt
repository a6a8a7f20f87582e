/*
 * A module with no setup and no permissions; getInfo names it Configuration and passes null as the
 * ModuleInfo's second argument.
 */
package caldebex.module.iovation.private_

import caldebex.CaldeBexService
import caldebex.internal.v1.contract.IModule
import caldebex.internal.v1.model.ModuleInfo
import kotlin.collections.emptyList

/**
 * The module that holds configurations built or applied at discovery; it needs no permissions.
 */
class ConfigurationModule : IModule {
    /**
     * attach does nothing, so calling it any number of times has no effect.
     */
    override fun attach(context: CaldeBexService.CaldeBexContext) {}

    override fun getRequiredPermissions(context: CaldeBexService.CaldeBexContext): List<String> = emptyList()

    override fun getInfo() = ModuleInfo("Configuration", null)
}
