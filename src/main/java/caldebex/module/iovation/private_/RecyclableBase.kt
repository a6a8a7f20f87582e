/*
 * Gives Recyclable implementations dispose and recycle methods that do nothing, and subclasses
 * inherit these no-ops unless they override them.
 */
package caldebex.module.iovation.private_

public abstract class RecyclableBase<T : Any> : Recyclable<T> {
    public override fun dispose() {
        Unit
    }

    public override fun recycle(instance: T) {
        Unit
    }
}
