/*
 * Contract for reading session data and cache and storing a timestamp.
 */
package caldebex.module.iovation.private_

interface SessionStore {
    fun getStore(): SessionData

    fun getCache(): SessionCache

    fun setTimestamp(timestamp: Long)

    fun getTimestamp(): Long
}
