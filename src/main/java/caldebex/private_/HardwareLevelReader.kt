/*
 * Fetches the supported hardware level for the camera named by source and leaves its conversion to
 * text to the owner's toHardwareLevel.
 */
package caldebex.private_

import android.hardware.camera2.CameraCharacteristics
import caldebex.module.iovation.private_.Reader

class HardwareLevelReader(val owner: CameraInfoReader) : Reader<String, String?> {
    override fun invoke(source: String): String? {
        val value = owner.getValue(owner.getCharacteristics(source), CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL)
        return owner.toHardwareLevel(value)
    }
}
