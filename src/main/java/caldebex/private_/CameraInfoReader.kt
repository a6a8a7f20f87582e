/*
 * Wraps the camera service so callers fetch a camera's characteristics by id, read single keys
 * from them, and turn the hardware-level integer into a short name.
 */
package caldebex.private_

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager

/**
 * Reads camera characteristics by camera id.
 */
class CameraInfoReader(context: Context) {
    private val cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager

    /**
     * An id the camera service does not know makes the platform throw instead of returning null.
     */
    fun getCharacteristics(cameraId: String): CameraCharacteristics = cameraManager.getCameraCharacteristics(cameraId)

    fun <T> getValue(characteristics: CameraCharacteristics, key: CameraCharacteristics.Key<T>): T? = characteristics.get(key)

    /** The name of an INFO_SUPPORTED_HARDWARE_LEVEL value. */
    fun toHardwareLevel(level: Int?): String? = when (level) {
        // A level outside the listed constants, say 9, comes back as the text "9" rather than
        // being dropped.
        null -> null
        CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY -> "LEGACY"
        CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED -> "LIMITED"
        CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL -> "FULL"
        CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_3 -> "LEVEL_3"
        CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_EXTERNAL -> "EXTERNAL"
        else -> level.toString()
    }
}
