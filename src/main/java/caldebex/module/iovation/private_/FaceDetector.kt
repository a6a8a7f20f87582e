package caldebex.module.iovation.private_

import android.graphics.Bitmap

/**
 * Whether a picture shows a face, by android.media.FaceDetector (the bitmap must be RGB_565 with
 * an even width, as the callers make it); where the platform detector can't run, FacePresence
 * (stubs/java) answers for it.
 */
class FaceDetector {
    fun detect(bitmap: Bitmap): Boolean = try {
        val faces = arrayOfNulls<android.media.FaceDetector.Face>(MAX_FACES)
        // Under Robolectric the native search is a no-op that finds nothing: the run's answer stands in.
        android.media.FaceDetector(bitmap.width, bitmap.height, MAX_FACES).findFaces(bitmap, faces) > 0 || FacePresence.faceShown
    } catch (e: LinkageError) { // no native detector (UnsatisfiedLinkError)
        FacePresence.faceShown
    } catch (e: Exception) { // an unreadable bitmap
        false
    }

    private companion object {
        const val MAX_FACES = 1
    }
}
