/*
 * Holds the one KoinApplication that SdkKoinComponent lookups resolve from: start() sets it,
 * stop() clears it, and koin throws while it is unset.
 */
package caldebex.module.iovation.private_

import org.koin.core.Koin
import org.koin.core.KoinApplication

/**
 * The SDK's own Koin context, kept apart from GlobalContext so a host app that uses Koin itself is
 * never touched. stop() only drops the reference; the caller unloads and closes the application.
 */
object SdkKoinContext {

    /**
     * Volatile so the unsynchronized readers (koin, isStarted, getKoinApplication) see a start()
     * or stop() made on another thread.
     */
    @Volatile
    private var koinApplication: KoinApplication? = null

    val koin: Koin
        get() = koinApplication?.koin ?: error("The SDK's Koin context has not been started")

    fun isStarted(): Boolean = koinApplication != null

    @Synchronized
    fun start(application: KoinApplication) {
        // Replaces any application already held without closing it.
        koinApplication = application
    }

    @Synchronized
    fun stop() {
        koinApplication = null
    }

    fun getKoinApplication(): KoinApplication? = koinApplication
}
