/*
 * Checks runtime permissions through ContextCompat. Any answer other than PERMISSION_GRANTED
 * counts as refused. The top-level functions and PermissionChecks share one private check.
 */
package caldebex.module.iovation.private_

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

// Whether the app holds the camera or the microphone permission, under the screens' names.

fun isCameraGranted(context: Context): Boolean = isGranted(context, Manifest.permission.CAMERA)

fun isMicrophoneGranted(context: Context): Boolean = isGranted(context, Manifest.permission.RECORD_AUDIO)

private fun isGranted(context: Context, permission: String) =
    ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

/** The same check for any Manifest.permission name. */
object PermissionChecks {
    /**
     * The package-qualified call reaches the private top-level function, because a bare isGranted
     * here would call this method itself.
     */
    fun isGranted(context: Context, permission: String): Boolean =
        caldebex.module.iovation.private_.isGranted(context, permission)
}
