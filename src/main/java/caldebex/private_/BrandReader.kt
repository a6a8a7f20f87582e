/*
 * Returns the build's brand string and ignores its input.
 */
package caldebex.private_

import android.os.Build
import caldebex.module.iovation.private_.Reader

object BrandReader : Reader<Void?, String?> {
    override fun invoke(source: Void?): String? {
        return Build.BRAND
    }

}
