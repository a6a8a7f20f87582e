/*
 * Carries an image result's drawable, request and throwable as an ImageState, with value equality
 * over all three fields.
 */
package caldebex.module.iovation.private_

import android.graphics.drawable.Drawable
import coil.request.ImageRequest

// Holds the drawable, the request and the throwable of an image result.
class PainterResult(
    override val drawable: Drawable?,
    override val request: ImageRequest,
    val throwable: Throwable,
) : ImageState() {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        return other is PainterResult &&
            drawable == other.drawable &&
            request == other.request &&
            throwable == other.throwable
    }

    override fun hashCode(): Int {
        // A null drawable hashes as 0, so two results with null drawables and equal other fields
        // get equal hashes, matching equals.
        var result = drawable?.hashCode() ?: 0
        result = 31 * result + request.hashCode()
        result = 31 * result + throwable.hashCode()
        return result
    }
}
