package caldebex.module.iovation.private_

import android.content.Context
import coil.imageLoader
import coil.request.ImageRequest

/**
 * Loads a web step's image into the image cache before the step is shown. A failed load is left
 * for the step to retry.
 */
class DrawablePrefetchUtil(private val context: Context) {

    suspend fun prefetch(url: String) {
        context.imageLoader.execute(ImageRequest.Builder(context).data(url).build())
    }
}
