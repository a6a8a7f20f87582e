/*
 * Each object holds one shared empty collection typed Nothing and hands that same instance out for
 * any element type.
 */
package caldebex.module.iovation.private_

// The read-only collections of EmptyCollections.kt. They are Kotlin's List, Set and Map, so the
// package's emptyList(), emptySet() and emptyMap() serve wherever Kotlin's would.

interface ReadOnlyList<out E> : List<E>

interface ReadOnlySet<out E> : Set<E>

interface ReadOnlyMap<K, out V> : Map<K, V>

object ReadOnlyListImpl {
    private object Empty : AbstractList<Nothing>(), ReadOnlyList<Nothing>, RandomAccess {
        override val size: Int get() = 0

        /**
         * Every index, 0 included, throws, since size is 0.
         */
        override fun get(index: Int): Nothing = throw IndexOutOfBoundsException("Empty list has no element at $index")
    }

    fun <E> empty(): ReadOnlyList<E> = Empty
}

object ReadOnlySets {
    private object Empty : AbstractSet<Nothing>(), ReadOnlySet<Nothing> {
        override val size: Int get() = 0

        /**
         * Borrows the empty list's iterator, whose hasNext is false from the start.
         */
        override fun iterator(): Iterator<Nothing> = ReadOnlyListImpl.empty<Nothing>().iterator()
    }

    fun <E> empty(): ReadOnlySet<E> = Empty
}

object ReadOnlyMapImpl {
    private object Empty : AbstractMap<Any?, Nothing>(), ReadOnlyMap<Any?, Nothing> {
        override val entries: Set<Map.Entry<Any?, Nothing>> get() = ReadOnlySets.empty()
    }

    @Suppress("UNCHECKED_CAST")
    fun <K, V> empty(): ReadOnlyMap<K, V> = Empty as ReadOnlyMap<K, V>
}
