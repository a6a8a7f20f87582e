/*
 * Two contracts that produce a DiscoveryEntity; only IModuleDiscovery also takes module info back.
 */
package caldebex.module.iovation.private_

interface IModuleDiscovery {
    fun discoverModules(): DiscoveryEntity

    fun applyModuleInfo(moduleInfo: Map<String, Any>)
}

interface ModuleDiscoveryLocator {
    fun discoverModules(): DiscoveryEntity
}
