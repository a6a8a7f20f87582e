// Stands in for datastore's CorruptionHandler (androidx.datastore.core), which is internal to datastore:
// what a store does with a file that it can't read, the data that takes the file's place.
package caldebex.module.iovation.private_

import androidx.datastore.core.CorruptionException

interface CorruptionHandler<T> {
    suspend fun handleCorruption(ex: CorruptionException): T
}
