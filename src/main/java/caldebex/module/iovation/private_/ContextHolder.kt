/*
 * Holds a Context that may only arrive later and tells registered listeners when it is set. A
 * listener added while a context is present is called at once. CopyOnWriteArraySet lets setContext
 * iterate safely while other threads add or remove listeners.
 */
package caldebex.module.iovation.private_

import android.content.Context
import java.util.concurrent.CopyOnWriteArraySet

internal class ContextHolder {
    private val listeners = CopyOnWriteArraySet<ContextListener>()

    @Volatile
    private var context: Context? = null

    fun addListener(listener: ContextListener) {
        context?.let {
            listener.onContextAvailable(it)
        }
        listeners.add(listener)
    }

    /**
     * Listeners are not told about the clear. Later addListener calls simply skip the immediate
     * callback until setContext runs again.
     */
    fun clearContext() {
        context = null
    }

    fun getContext(): Context? {
        return context
    }

    fun removeListener(listener: ContextListener) {
        listeners.remove(listener)
    }

    fun setContext(context: Context) {
        this.context = context
        listeners.forEach { it.onContextAvailable(context) }
    }
}
