/*
 * Returns the Build.DISPLAY label of the running build and ignores its input.
 */
package caldebex.private_

import android.os.Build
import caldebex.module.iovation.private_.Reader

object DisplayBuildReader : Reader<Void?, String?> {
    override fun invoke(source: Void?): String? {
        return Build.DISPLAY
    }
}
