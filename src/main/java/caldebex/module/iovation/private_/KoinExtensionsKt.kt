package caldebex.module.iovation.private_

import android.content.ComponentCallbacks

import com.bravirex.sdk_components.koin.core.Koin

/**
 * KoinProvider components use their own Koin, and everything else uses the global one.
 */
public fun ComponentCallbacks.getKoin(): Koin {
    return when (this) {
        is KoinProvider -> koin
        else -> GlobalKoinContext.get()
    }
}
