/*
 * Adapts an Android Bitmap to BitmapSource by forwarding prepare to prepareToDraw and reading the
 * size and pixel format from the bitmap.
 */
package caldebex.module.iovation.private_

import android.graphics.Bitmap

// Exposes an Android Bitmap as a BitmapSource.
class BitmapPainter(
    val bitmap: Bitmap,
) : BitmapSource {
    override fun prepare() {
        bitmap.prepareToDraw()
    }

    override fun getPixelFormat() = bitmap.config.toPixelFormat()

    override val height: Int
        get() = bitmap.height

    override val width: Int
        get() = bitmap.width
}
