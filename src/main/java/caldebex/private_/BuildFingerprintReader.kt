/*
 * Supplies the system build fingerprint as a reader that needs no input, so it can be registered
 * as a signal field.
 */
package caldebex.private_

import android.os.Build
import caldebex.module.iovation.private_.Reader

/**
 * The input is ignored. The build fingerprint stays the same for a given system build.
 */
object BuildFingerprintReader : Reader<Void?, String?> {
    override fun invoke(source: Void?): String? {
        return Build.FINGERPRINT
    }
}
