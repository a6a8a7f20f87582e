/*
 * Checks the build tags first and stops there when they contain test-keys. Otherwise it tests each
 * listed path for existence and stops at the first one found.
 */
package caldebex.module.iovation.private_

import android.os.Build
import java.io.File

/**
 * Tells whether the device looks rooted: a build signed with test keys, or an su binary in one of
 * the places root tools install it.
 */
class RootDetector {

    fun isRooted(): Boolean =
        Build.TAGS?.contains("test-keys") == true || SU_PATHS.any { File(it).exists() }

    private companion object {
        val SU_PATHS = listOf(
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/su", "/system/bin/.ext/.su",
            "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/data/local/xbin/su",
            "/data/local/bin/su", "/su/bin/su", "/system/app/Superuser.apk",
        )
    }
}
