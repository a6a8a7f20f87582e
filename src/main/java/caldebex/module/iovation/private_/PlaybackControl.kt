/*
 * Declares start, stop, interval, delay, reset and seek controls for timed playback.
 */
package caldebex.module.iovation.private_

internal interface PlaybackControl {
    fun start()
    fun stop()
    fun setInterval(interval: Long)
    fun setDelay(delay: Long)
    fun reset()
    fun seek(position: Long)
}
