/*
 * Turns the permission list of a module entry into one text field, reading only the list half of
 * the pair and ignoring the module info.
 */
package caldebex.private_

import caldebex.internal.v1.model.ModuleInfo

object ModulePermissionsJoiner : Function1<Pair<ModuleInfo, List<String>>?, String?> {
    override fun invoke(entry: Pair<ModuleInfo, List<String>>?): String? {
        val list: List<String>? = entry?.second
        // Joins with ";", so [a, b] gives "a;b". A null or empty list gives null.
        return if (list != null && !list.isEmpty()) list.joinToString(separator = ";") else null
    }
}
