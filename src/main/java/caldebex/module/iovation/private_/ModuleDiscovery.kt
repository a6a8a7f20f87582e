/*
 * Builds a DiscoveryEntity from a fixed array of IModule instances. Each module is wrapped in a
 * SourceModule and attached to one freshly created context. createModule then feeds every module's
 * info, required permissions and source configurations into a ConfigurationBuilder, and the
 * resulting configuration module is placed first. applyModuleInfo writes configurations and an
 * android id into the entity from the latest discoverModules call. It must therefore run after
 * discoverModules, or the lateinit field throws UninitializedPropertyAccessException.
 */
package caldebex.module.iovation.private_

import caldebex.CaldeBexService
import caldebex.internal.v1.contract.IModule
import caldebex.internal.v1.contract.ISourceConfiguration
import caldebex.internal.v1.model.ModuleInfo

internal class ModuleDiscovery(
    private val _modules: Array<IModule>,
    private val _createCaldeBexContext: Factory<CaldeBexService.CaldeBexContext>
) : IModuleDiscovery, ModuleDiscoveryLocator {
    override fun applyModuleInfo(moduleInfo: Map<String, Any>) {
        // A flat array of configurations becomes one group per configuration
        val cast = moduleInfo["v1.configurations"] as? Array<ISourceConfiguration>
        if (cast != null) {
            // Each configuration is wrapped in its own single-element group, so [a, b] becomes
            // [[a], [b]].
            _discoveryEntity.applyConfigurations(cast.map { arrayOf(it) }.toTypedArray())
        }

        val nested = moduleInfo["v1.configurations"] as? Array<Array<ISourceConfiguration>>
        if (nested != null) {
            _discoveryEntity.applyConfigurations(nested)
        }

        // Only a String value is stored, and values of any other type are ignored.
        val androidId = moduleInfo["v1.androidId"] as? String
        if (androidId != null) {
            _discoveryEntity.modulesExtraData["v1.androidId"] = androidId
        }
    }

    /**
     * Replaced on every discoverModules call, and read by applyModuleInfo.
     */
    private lateinit var _discoveryEntity: DiscoveryEntity

    @Synchronized
    override fun discoverModules(): DiscoveryEntity {
        _discoveryEntity = DiscoveryEntity(
            _createCaldeBexContext.invoke(),
            mutableListOf(),
            mutableMapOf()
        )

        // Modules are attached in array order, and all of them share the same context.
        for (module in _modules) {
            val sourceModule = SourceModule(module, mutableListOf())
            _discoveryEntity.modules.add(sourceModule)

            module.attach(_discoveryEntity.context)
        }

        val context = _discoveryEntity.context

        // Required permissions of all modules, without duplicates
        val perms = _modules.map { it.getRequiredPermissions(_discoveryEntity.context) }.flatMap { it.toList() }.distinct()

        // The module array is taken before the built module is inserted, so createModule sees only
        // the source modules.
        val mod = _discoveryEntity.toModuleArray()

        val builtModule = createModule(context, perms.toTypedArray(), mod)

        // Inserting at index 0 places the built configuration module ahead of every source module.
        _discoveryEntity.modules.add(0, builtModule)

        return DiscoveryEntity(
            _discoveryEntity.context,
            _discoveryEntity.modules,
            _discoveryEntity.modulesExtraData
        )
    }

    fun createModule(
        context: CaldeBexService.CaldeBexContext,
        requiredPermissions: Array<String>,
        sourceModules: Array<SourceModule>
    ): SourceModule {
        val configurationModule = ConfigurationModule()
        val modulesInfo = sourceModules.map { sourceModule ->
            val first = sourceModule.module.getInfo()
            val second: List<String> = sourceModule.module.getRequiredPermissions(context).toList()
            kotlin.Pair<ModuleInfo, List<String>>(first, second)
        }

        val cfg: MutableList<ISourceConfiguration> =
            java.util.ArrayList<ISourceConfiguration>()
        for (module in sourceModules) {
            cfg.addAll(module.getSourceConfigurations())
        }

        // The context extras must hold an android Context under "v1.context" and a
        // PermissionManager under "v1.permission_helper". The hard casts throw if either value is
        // missing or has another type.
        val basic = context.getExtras().get("v1.context") as android.content.Context
        val manager =
            context.getExtras().get("v1.permission_helper") as PermissionManager

        val configurationBuilder =
            ConfigurationBuilder(basic, manager, requiredPermissions, modulesInfo, cfg)
        val configs = configurationBuilder.buildConfigurations()

        // The returned SourceModule pairs a new ConfigurationModule with the configurations built
        // from every source module.
        return SourceModule(
            configurationModule,
            configs
        )
    }
}
