/*
 * Hands out the main and IO coroutine dispatchers.
 */
package caldebex.module.iovation.private_

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The dispatchers that view models and screen helpers run their work on: io for files and
 * requests, main for the screen; get() is where a result goes back to the screen.
 */
class DispatcherProvider {
    /**
     * Both getters read from Dispatchers on each access rather than storing the dispatcher.
     */
    val main: CoroutineDispatcher get() = Dispatchers.Main

    val io: CoroutineDispatcher get() = Dispatchers.IO

    /**
     * Always the same dispatcher as main.
     */
    fun get(): CoroutineDispatcher = main
}
