package com.bravirex.sdk_components.featue_common.ui.camera.face_detection

import android.graphics.Bitmap
import android.graphics.Matrix
import caldebex.module.iovation.private_.FaceDetector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Looks for a face in a bitmap by trying rotated copies.
 */
internal class DocumentFaceDetector {

    /**
     * This keeps its value across calls; only resetRotation sets it back to zero.
     */
    private var rotationAngle: Float = 0f
    private val faceDetector by lazy { FaceDetector() }
    private val matrix = Matrix()

    // Tries up to four rotations of the bitmap until a face is found
    suspend fun detectFace(bitmap: Bitmap): Boolean {
        return withContext(Dispatchers.Default) {
            repeat(4) {
                rotationAngle += 90
                // The matrix is set to this angle alone, so four tries cover all four orientations:
                // a first call tries 90, 180, 270 and 360 (upright) degrees.
                matrix.setRotate(rotationAngle)

                var transformedBitmap =
                    Bitmap
                        .createBitmap(
                            bitmap,
                            0,
                            0,
                            bitmap.width,
                            bitmap.height,
                            matrix,
                            true
                        )

                transformedBitmap = transformedBitmap.copy(Bitmap.Config.RGB_565, false)

                // Odd sizes are stretched by one pixel, so 1081 x 1921 becomes 1082 x 1922.
                if (transformedBitmap.width % 2 == 1) {
                    transformedBitmap =
                        Bitmap.createScaledBitmap(
                            transformedBitmap,
                            transformedBitmap.width + 1,
                            transformedBitmap.height,
                            false
                        )
                }

                if (transformedBitmap.height % 2 == 1) {
                    transformedBitmap =
                        Bitmap.createScaledBitmap(
                            transformedBitmap,
                            transformedBitmap.width,
                            transformedBitmap.height + 1,
                            false
                        )
                }

                // Returns at the first rotation with a face, and later rotations are not tried.
                if (faceDetector.detect(transformedBitmap)) return@withContext true
            }

            return@withContext false
        }
    }

    /**
     * Resets the angle, so the next call starts again from a quarter turn.
     */
    fun resetRotation() {
        rotationAngle = 0f
    }
}
