/*
 * Declares two operations: turning a source Bitmap, two multipliers and a height offset into a
 * Bitmap, and turning a camera frame into an AnalysisResult.
 */
package caldebex.module.iovation.private_

import android.graphics.Bitmap
import androidx.camera.core.ImageProxy

interface BitmapTransformer {
    fun transform(
        source: Bitmap,
        widthMultiplier: Float,
        heightMultiplier: Float,
        offsetHeight: Int,
    ): Bitmap

    fun analyze(imageProxy: ImageProxy): AnalysisResult
}
