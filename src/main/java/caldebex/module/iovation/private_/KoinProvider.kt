/*
 * Lets a component hand getKoin its own Koin container.
 */
package caldebex.module.iovation.private_

import org.koin.core.Koin

/**
 * A component that carries its own Koin instead of the global one (see getKoin in KoinExtensions.kt).
 */
interface KoinProvider {
    val koin: Koin
}
