/*
 * Picks the Koin container for an Android component: the component's own when it implements
 * KoinProvider, otherwise the global context's.
 */
package caldebex.module.iovation.private_

import android.content.ComponentCallbacks

import org.koin.core.Koin
import org.koin.core.context.GlobalContext

/**
 * KoinProvider components use their own Koin, and everything else uses the global one.
 */
public fun ComponentCallbacks.getKoin(): Koin {
    return when (this) {
        is KoinProvider -> koin
        else -> GlobalContext.get()
    }
}
