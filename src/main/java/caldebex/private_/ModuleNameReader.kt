/*
 * Returns the module name from a pair's first element, or null.
 */
package caldebex.private_

import caldebex.internal.v1.model.ModuleInfo

object ModuleNameReader : Function1<Pair<ModuleInfo, *>?, String?> {
    override fun invoke(entry: Pair<ModuleInfo, *>?): String? {
        return entry?.first?.moduleName
    }
}
