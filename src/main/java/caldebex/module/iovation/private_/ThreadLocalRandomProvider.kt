/*
 * Gives each thread its own java.util.Random, created by the ThreadLocal on that thread's first
 * read of random.
 */
package caldebex.module.iovation.private_

import java.util.Random

class ThreadLocalRandomProvider : RandomSource() {
    private val implStorage = RandomHolder()
    override val random: Random
        get() = implStorage.get()

    private class RandomHolder : ThreadLocal<Random>() {
        override fun initialValue(): Random {
            return Random()
        }
    }
}
