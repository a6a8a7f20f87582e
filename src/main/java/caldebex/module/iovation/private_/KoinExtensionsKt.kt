package caldebex.module.iovation.private_

import android.content.ComponentCallbacks

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext

/**
 * KoinComponent components use their own Koin, and everything else uses the global one.
 */
public fun ComponentCallbacks.getKoin(): Koin {
    return when (this) {
        is KoinComponent -> getKoin()
        else -> GlobalContext.get()
    }
}
