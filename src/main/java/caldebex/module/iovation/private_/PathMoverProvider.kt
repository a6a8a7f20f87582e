/*
 * Holds the Mover that path readers call, and a lambda can implement it.
 */
package caldebex.module.iovation.private_

/**
 * Gives the path reader its mover.
 */
class PathMoverProvider(val mover: Mover) {
    fun interface Mover {
        fun move(path: String?): Any?
    }
}
