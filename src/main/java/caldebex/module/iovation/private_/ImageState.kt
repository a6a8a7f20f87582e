/*
 * Lets code describe a finished image load through any drawable and request that a subclass
 * provides.
 */
package caldebex.module.iovation.private_

import android.graphics.drawable.Drawable
import coil.request.ImageRequest

/**
 * The state of an image request once it has ended: the drawable it gave, if any, and the request.
 * (coil's own ImageResult is sealed.)
 */
abstract class ImageState {
    abstract val drawable: Drawable?

    abstract val request: ImageRequest
}
