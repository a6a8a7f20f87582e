/*
 * Declares a single cancel operation for work that can be stopped.
 */
package caldebex.module.iovation.private_

interface Cancelable {
    fun cancel()
}
