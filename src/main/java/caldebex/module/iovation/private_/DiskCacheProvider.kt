/*
 * Lazily builds one Coil DiskCache in the app cache directory's image_cache folder and reuses it;
 * synchronization keeps two concurrent first calls from each building one.
 */
package caldebex.module.iovation.private_

import android.content.Context
import coil.disk.DiskCache

internal object DiskCacheProvider {
    private var diskCache: DiskCache? = null

    @Synchronized
    fun getDiskCache(context: Context): DiskCache {
        return this.diskCache ?: DiskCache.Builder().directory(context.cacheDir.resolve("image_cache")).build()
            .also { diskCache = it }
    }
}
