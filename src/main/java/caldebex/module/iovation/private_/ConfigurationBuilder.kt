/*
 * Builds the array of source configurations that feeds extraction. A permissions configuration and
 * a modules-info configuration are each assembled from named fields and their readers. Both are
 * then handed, together with the caller's extra module configurations, to a configurable extractor
 * provider. The provider's extractor is placed first in the returned array.
 */
package caldebex.module.iovation.private_

import android.content.Context
import caldebex.internal.v1.contract.ISourceConfiguration
import caldebex.internal.v1.model.ModuleInfo
import caldebex.private_.ModuleNameReader
import caldebex.private_.ModulePermissionsJoiner
import caldebex.private_.PermissionStatus
import caldebex.private_.ModuleVersionReader
import caldebex.private_.StringPassthrough
import caldebex.private_.ModulePermissionCountReader

class ConfigurationBuilder(
    @JvmField val context: Context,
    @JvmField val permissionManager: PermissionManager,
    @JvmField val requiredPermissions: Array<String>,
    @JvmField val modules: List<Pair<ModuleInfo, List<String>>>,
    @JvmField val modulesConfiguration: List<ISourceConfiguration>,
) {
    fun buildConfigurations(): Array<ISourceConfiguration> {
        val permissionsConfiguration = PermissionsExtractorBuilder(context, permissionManager, requiredPermissions).run {
            addField(PermissionsExtractorBuilder.REQUIRED_PERMISSIONS, reader = StringPassthrough)
            // Inside run, this is the permissions builder itself, so PermissionStatus reads from
            // the same builder that was given the permission manager and required permissions.
            addField(PermissionsExtractorBuilder.PERMISSION_STATUS, reader = PermissionStatus(this))
            build()
        }
        val modulesInfoConfiguration = ModulesExtractorBuilder(context, modules).run {
            addField(ModulesExtractorBuilder.MODULE_INFO, reader = ModuleVersionReader)
            addField(ModulesExtractorBuilder.MODULE_PERMISSIONS, reader = ModulePermissionCountReader)
            addField(ModulesExtractorBuilder.MODULE_NAMES, reader = ModulePermissionsJoiner)
            addField(ModulesExtractorBuilder.MODULE_NAME, reader = ModuleNameReader)
            build()
        }
        // This list is mutable because the configurable extractor is inserted at its front later.
        val configurations = mutableListOf<ISourceConfiguration>(permissionsConfiguration, modulesInfoConfiguration)
        // A separate list is used so that modulesConfiguration reaches the provider but never the
        // returned array.
        val configurableExtractor = ArrayList<ISourceConfiguration>().also {
            it.addAll(configurations)
            it.addAll(modulesConfiguration)
        }.let {
            ConfigurableExtractorProvider(context, it)
        }
        // The result is always [configurable extractor, permissions, modules info], three entries
        // however many modulesConfiguration holds.
        configurations.add(0, configurableExtractor.getExtractor())
        return configurations.toTypedArray()
    }
}
