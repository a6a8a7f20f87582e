/*
 * Declares one method, size, which returns an Int count.
 */
package caldebex.module.iovation.private_

interface Sized {
    fun size(): Int
}
