/*
 * Pairs a module with the configurations it runs and decides how they are batched into tasks.
 */
package caldebex.module.iovation.private_

import caldebex.internal.v1.contract.IModule
import caldebex.internal.v1.contract.ISourceConfiguration

/**
 * A module with its configurations. Each configuration group runs as one extraction task; unless
 * groups are set, every configuration is a group of its own.
 */
class SourceModule(val module: IModule, val configurations: MutableList<ISourceConfiguration>) {
    constructor(module: IModule, configurations: Array<ISourceConfiguration>) : this(module, configurations.toMutableList())

    var configurationGroups: Array<Array<ISourceConfiguration>> = emptyArray()
        get() = if (field.isEmpty()) configurations.map { arrayOf(it) }.toTypedArray() else field

    fun getSourceConfigurations(): List<ISourceConfiguration> = configurations
}
