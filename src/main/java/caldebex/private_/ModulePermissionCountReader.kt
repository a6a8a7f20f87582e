/*
 * Gives the size of a module's permission list as decimal text, so three permissions give "3"; a
 * null entry or list gives null.
 */
package caldebex.private_

import caldebex.internal.v1.model.ModuleInfo

/** How many permissions the module requires. */
object ModulePermissionCountReader : Function1<Pair<ModuleInfo, List<String>>?, String?> {
    override fun invoke(entry: Pair<ModuleInfo, List<String>>?): String? = entry?.second?.size?.toString()
}
