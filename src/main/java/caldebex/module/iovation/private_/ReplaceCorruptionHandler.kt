package caldebex.module.iovation.private_

import androidx.datastore.core.CorruptionException

/**
 * Corruption handler that returns the data provided by the given producer.
 *
 * @param produceNewData Function that is called to get data to replace corrupted data for a given
 * exception.
 */
internal class ReplaceCorruptionHandler<T>(
    private val produceNewData: (CorruptionException) -> T
) : CorruptionHandler<T> {
    /**
     * Passes the exception as is; whatever produceNewData returns or throws reaches the caller
     * unchanged.
     */
    override suspend fun handleCorruption(ex: CorruptionException): T {
        return produceNewData.invoke(ex)
    }
}
