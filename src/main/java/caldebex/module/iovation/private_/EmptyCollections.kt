package caldebex.module.iovation.private_

/**
 * Returns an empty map.
 */
public fun <K, V> emptyMap(): ReadOnlyMap<K, V> = ReadOnlyMapImpl.empty()

/**
 * Returns an empty set.
 */
public fun <E> emptySet(): ReadOnlySet<E> = ReadOnlySets.empty()

/**
 * Returns an empty list.
 */
public fun <E> emptyList(): ReadOnlyList<E> = ReadOnlyListImpl.empty()
