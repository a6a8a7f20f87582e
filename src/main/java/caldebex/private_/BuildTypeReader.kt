/*
 * Returns the build type string of the running system image.
 */
package caldebex.private_

import android.os.Build

object BuildTypeReader : Function1<Void?, String?> {
    override fun invoke(ignored: Void?): String? {
        return Build.TYPE
    }
}
