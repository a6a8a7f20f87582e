/*
 * Three outcomes of decoding a picture: DecodingError may carry the cause, and SmallImageSize
 * carries nothing.
 */
package caldebex.module.iovation.private_

import android.graphics.Bitmap

/**
 * A picture decoded for the document screens, or why it could not be used.
 */
sealed class BitmapResult {
    data class Success(val bitmap: Bitmap) : BitmapResult()
    data class DecodingError(val cause: Throwable? = null) : BitmapResult()
    data object SmallImageSize : BitmapResult()
}
