/*
 * Reads the package manager from the given context once, at construction, and hands it out.
 */
package caldebex.module.iovation.private_

import android.content.Context
import android.content.pm.PackageManager

/**
 * Gives package readers the package manager.
 */
class PackageInfoProvider(context: Context) {
    val packageManager: PackageManager = context.packageManager
}
