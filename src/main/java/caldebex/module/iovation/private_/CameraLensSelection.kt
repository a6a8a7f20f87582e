package caldebex.module.iovation.private_

import androidx.camera.core.CameraSelector
import androidx.camera.lifecycle.ProcessCameraProvider

/**
 * Prefers the camera matching the facing, falls back to the other, and returns -1 when neither
 * exists.
 */
fun ProcessCameraProvider.selectCameraId(cameraLensFacing: Int): Int = when (cameraLensFacing) {
    0 -> when {
        hasCapability(CameraSelector.DEFAULT_FRONT_CAMERA) -> 0
        hasCapability(CameraSelector.DEFAULT_BACK_CAMERA) -> 1
        else -> -1
    }
    1 -> when {
        hasCapability(CameraSelector.DEFAULT_BACK_CAMERA) -> 1
        hasCapability(CameraSelector.DEFAULT_FRONT_CAMERA) -> 0
        else -> -1
    }
    else -> error("Camera lens facing cannot have other value than 0 or 1")
}
