/*
 * Returns the package name from a pair's PackageInfo, or null if the pair or its PackageInfo is
 * null.
 */
package caldebex.private_

import android.content.pm.PackageInfo

object PackageNameReader : Function1<Pair<*, PackageInfo?>?, String?> {
    override fun invoke(entry: Pair<*, PackageInfo?>?): String? {
        return entry?.second?.packageName
    }
}
