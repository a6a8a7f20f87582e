/*
 * Reports whether a bitmap shows at least one face. It prefers a preset answer and otherwise runs
 * the platform detector.
 */
package caldebex.module.iovation.private_

import android.graphics.Bitmap

/**
 * Whether a picture shows a face, by android.media.FaceDetector (the bitmap must be RGB_565 with
 * an even width, as the callers make it), unless the run said it (FacePresence, stubs/java); where
 * the platform detector can't run or read the picture, it has none.
 */
class FaceDetector {
    fun detect(bitmap: Bitmap): Boolean = FacePresence.faceShown ?: try {
        val faces = arrayOfNulls<android.media.FaceDetector.Face>(MAX_FACES)
        // With MAX_FACES set to 1, the search stops at the first face, so the count is 0 or 1.
        android.media.FaceDetector(bitmap.width, bitmap.height, MAX_FACES).findFaces(bitmap, faces) > 0
    } catch (e: Throwable) { // no native detector (UnsatisfiedLinkError) or an unreadable bitmap
        false
    }

    private companion object {
        const val MAX_FACES = 1
    }
}
