package caldebex.module.iovation.private_

/**
 * Prefers the camera matching the facing, falls back to the other, and returns -1 when neither
 * exists.
 */
fun CameraCapabilities.selectCameraId(cameraLensFacing: Int): Int = when (cameraLensFacing) {
    0 -> when {
        hasCapability(CapabilityKey.CAMERA_0) -> 0
        hasCapability(CapabilityKey.CAMERA_1) -> 1
        else -> -1
    }
    1 -> when {
        hasCapability(CapabilityKey.CAMERA_1) -> 1
        hasCapability(CapabilityKey.CAMERA_0) -> 0
        else -> -1
    }
    else -> error("Camera lens facing cannot have other value than 0 or 1")
}
