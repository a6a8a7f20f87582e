/*
 * Read-only key view over a KeyValueMap, where size and membership delegate to the map and
 * iteration starts from iterationStart.
 */
package caldebex.module.iovation.private_

class MapKeySet<K, V>(private val map: KeyValueMap<K, V>) : BaseSet<K>(), FixedSet<K> {
    override val size: Int get() = map.size

    override operator fun contains(element: K): Boolean = map.containsKey(element)

    override fun iterator(): Iterator<K> = KeyIterator(map.iterationStart())
}
