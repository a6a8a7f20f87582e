/*
 * For the camera named by source, looks up whether a flash unit is available and encodes the
 * answer as "1" or "0", or null when no value comes back.
 */
package caldebex.private_

import android.hardware.camera2.CameraCharacteristics
import caldebex.module.iovation.private_.Reader

class FlashAvailableReader(val owner: CameraInfoReader) : Reader<String, String?> {
    override fun invoke(source: String): String? {
        val value = owner.getValue(owner.getCharacteristics(source), CameraCharacteristics.FLASH_INFO_AVAILABLE)
        return value?.let { if (it) "1" else "0" }
    }

}
