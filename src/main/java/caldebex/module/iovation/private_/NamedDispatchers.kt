/*
 * Makes coroutine dispatchers, each backed by its own single daemon thread with the given name.
 */
package caldebex.module.iovation.private_

import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher

/** Dispatchers that run on one thread of their own, named for what they do. */
object NamedDispatchers {

    /**
     * Every call creates a new executor, and its tasks run one at a time.
     */
    fun create(name: String): CoroutineDispatcher =
        Executors.newSingleThreadExecutor { Thread(it, name).apply { isDaemon = true } }.asCoroutineDispatcher()
}
