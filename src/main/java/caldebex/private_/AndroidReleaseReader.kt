/*
 * Returns the platform's user-visible release string and ignores its input argument.
 */
package caldebex.private_

import android.os.Build

object AndroidReleaseReader : Function1<Void?, String?> {
    override fun invoke(ignored: Void?): String? {
        return Build.VERSION.RELEASE
    }
}
