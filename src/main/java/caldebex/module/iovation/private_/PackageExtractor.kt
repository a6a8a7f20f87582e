/*
 * Lists every installed package with its requested permissions and turns each package and
 * permission index into one options entry, which rows() maps through the configured fields into
 * elements.
 */
package caldebex.module.iovation.private_

import android.content.pm.PackageManager
import caldebex.internal.v1.model.ElementBase
import caldebex.private_.PackageManagerWrapper

/**
 * One row per requested permission of each installed package (one row for a package that
 * requests none).
 */
class PackageExtractor(
    private val fields: List<ExtractorConfigs.ExtractorConfig>,
    private val packageManager: PackageManagerWrapper,
) : ElementExtractor() {
    override val extractorName = "Packages"

    override fun collectElements(): List<ElementBase> {
        // GET_PERMISSIONS fills requestedPermissions. A package with 3 permissions gets indices 0,
        // 1 and 2, and one with none or null gets index 0 only, so every package yields at least
        // one row.
        val options = packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS).flatMap { info ->
            val count = maxOf(1, info.requestedPermissions?.size ?: 0)
            (0 until count).map { ExtractorOptions(info, it, it) }
        }
        return rows(options, fields)
    }
}
