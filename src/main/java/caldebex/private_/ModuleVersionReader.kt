/*
 * Reads only the module-info half of the pair; a null entry gives null rather than an error.
 */
package caldebex.private_

import caldebex.internal.v1.model.ModuleInfo

/** The module's version. */
object ModuleVersionReader : Function1<Pair<ModuleInfo, List<String>>?, String?> {
    override fun invoke(entry: Pair<ModuleInfo, List<String>>?): String? = entry?.first?.moduleVersion
}
