/*
 * Lets drawing code target an ImageBitmap: wrapImage points a new target's canvas at the image's
 * Android bitmap, and the canvas property reads it back.
 */
package caldebex.module.iovation.private_

import android.graphics.Canvas
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap

internal val sharedCanvas: Canvas = Canvas()

/** Wraps a canvas drawing into [image]. */
internal fun wrapImage(image: ImageBitmap): CanvasTarget =
    CanvasTargetImpl().also {
        it.canvas = Canvas(image.asAndroidBitmap())
    }

internal val CanvasTarget.canvas: Canvas
    get() = (this as CanvasTargetImpl).canvas
