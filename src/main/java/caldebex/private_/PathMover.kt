/*
 * Passes the string to the owner's mover and returns whatever its move call yields.
 */
package caldebex.private_

import caldebex.module.iovation.private_.PathMoverProvider

class PathMover(private val owner: PathMoverProvider) : Function1<String?, Any?> {
    override fun invoke(value: String?): Any? {
        return this.owner.mover.move(value)
    }
}
