/*
 * Describes the fields an extractor may read and the conditions under which each one is read.
 */
package caldebex.module.iovation.private_

import kotlin.collections.emptyList

object ExtractorConfigs {
    /**
     * One field of an extractor. [id] orders the field among its extractor's fields. The field is
     * read only on [minAndroidVersion] or later and when [requiredPermissions] are granted.
     * [columns] and [transform] serve cursor-backed fields; [valueReader] is the reader that a
     * builder bound to the field, or null when the field is not available.
     */
    data class ExtractorConfig @JvmOverloads constructor(
        val id: Int,
        val optionalPermissions: List<String>,
        val requiredPermissions: List<String> = emptyList(),
        val minAndroidVersion: Int = 0,
        val columns: List<String> = emptyList(),
        val transform: ((String?) -> String?)? = null,
        val valueReader: ((Any?) -> Any?)? = null,
    )
}
