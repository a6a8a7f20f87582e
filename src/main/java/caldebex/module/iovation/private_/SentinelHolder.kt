/*
 * Hands out one shared private object usable as an identity marker.
 */
package caldebex.module.iovation.private_

private val SENTINEL: Any = Any()

fun sentinel(): Any = SENTINEL
