/*
 * Maps a requested lens facing to one the camera provider reports, trying the requested lens
 * first, then the opposite one, and returning LENS_FACING_UNKNOWN when neither is reported.
 */
package caldebex.module.iovation.private_

import androidx.camera.core.CameraSelector
import androidx.camera.lifecycle.ProcessCameraProvider

/**
 * Only LENS_FACING_FRONT (0) and LENS_FACING_BACK (1) are accepted, and any other input throws
 * IllegalStateException.
 */
fun ProcessCameraProvider.selectCameraId(cameraLensFacing: Int): Int = when (cameraLensFacing) {
    CameraSelector.LENS_FACING_FRONT -> when {
        hasCapability(CameraSelector.DEFAULT_FRONT_CAMERA) -> CameraSelector.LENS_FACING_FRONT
        hasCapability(CameraSelector.DEFAULT_BACK_CAMERA) -> CameraSelector.LENS_FACING_BACK
        else -> CameraSelector.LENS_FACING_UNKNOWN
    }
    CameraSelector.LENS_FACING_BACK -> when {
        hasCapability(CameraSelector.DEFAULT_BACK_CAMERA) -> CameraSelector.LENS_FACING_BACK
        hasCapability(CameraSelector.DEFAULT_FRONT_CAMERA) -> CameraSelector.LENS_FACING_FRONT
        else -> CameraSelector.LENS_FACING_UNKNOWN
    }
    else -> error("Camera lens facing cannot have other value than 0 or 1")
}
