/*
 * Returns the PackageInfo's last update time, in epoch milliseconds, as text, or null.
 */
package caldebex.private_

import android.content.pm.PackageInfo

object LastUpdateTimeReader : Function1<Pair<*, PackageInfo?>?, String?> {
    override fun invoke(entry: Pair<*, PackageInfo?>?): String? {
        return entry?.second?.lastUpdateTime?.toString()
    }
}
