/*
 * Provides a map with a modification counter and a fail-fast iterator base. MapIteratorBase reads
 * the counter when it is built, checks it in remove, and refreshes it after its own removal.
 * KeyIterator and the set types give read-only views over such entries.
 */
package caldebex.module.iovation.private_

import java.util.ConcurrentModificationException

/**
 * A map that counts its structural modifications (keys added or removed; a new value for a key
 * is none), so its iterators can tell when it changed under them.
 */
class MutableMapBase<K, V> {
    private val entries = LinkedHashMap<K, V>()

    var modification: Int = 0
        private set

    fun put(key: K, value: V): V? {
        // Counts only new keys: put("a", 1) then put("a", 2) raises modification from 0 to 1, not
        // to 2.
        if (!entries.containsKey(key)) modification++
        return entries.put(key, value)
    }

    fun remove(key: K): V? {
        // Removing a key that is not there changes nothing and leaves the count as it is.
        if (entries.containsKey(key)) modification++
        return entries.remove(key)
    }

    operator fun get(key: K): V? = entries[key]

    /** The entries as they are now; later changes do not reach the copy. */
    fun snapshot(): Map<K, V> = LinkedHashMap(entries)
}

/**
 * Iterates the given entries of [map], one ahead: [current] is the entry last returned. [remove]
 * takes it out of the map, and fails once the map changed other than through this iterator.
 */
abstract class MapIteratorBase<K, V>(
    val map: MutableMapBase<K, V>,
    private val iterator: Iterator<Map.Entry<K, V>>
) {
    /**
     * Taken when the iterator is built; any key added or removed through the map after that makes
     * remove throw.
     */
    protected var expectedModification = map.modification
    protected var current: Map.Entry<K, V>? = null
    private var next: Map.Entry<K, V>? = null

    init {
        // Fetches the first entry into next and leaves current null until a subclass advances.
        advance()
    }

    fun hasNext(): Boolean = next != null

    protected fun advance() {
        current = next
        next = if (iterator.hasNext()) iterator.next() else null
    }

    fun remove() {
        if (map.modification != expectedModification) throw ConcurrentModificationException()
        // Throws when no entry has been returned yet, or when it was already removed, since
        // current is cleared below.
        val entry = current ?: throw IllegalStateException()
        map.remove(entry.key)
        current = null
        // The iterator's own removal raised the count, so the new count is adopted to keep later
        // removes valid.
        expectedModification = map.modification
    }
}

/** A map read by [MapKeySet]; [iterationStart] gives an iterator over its entries. */
interface KeyValueMap<K, V> {
    val size: Int

    fun containsKey(key: K): Boolean

    fun iterationStart(): Iterator<Map.Entry<K, V>>
}

/** The keys of an entry iterator. */
class KeyIterator<K>(private val entries: Iterator<Map.Entry<K, *>>) : Iterator<K> {
    override fun hasNext(): Boolean = entries.hasNext()

    override fun next(): K = entries.next().key
}

/** A read-only set built on [size], [contains] and [iterator]. */
abstract class BaseSet<E> : AbstractSet<E>()

/** A set that cannot be changed through itself. */
interface FixedSet<E> : Set<E>
