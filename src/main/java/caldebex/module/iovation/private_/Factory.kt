/*
 * Has a single method, so a lambda can make one and factory() calls it.
 */
package caldebex.module.iovation.private_

/**
 * Makes a value on demand.
 */
fun interface Factory<out T> {
    operator fun invoke(): T
}
