/*
 * Implements a snapshot-aware map on Compose's StateObject protocol. A chain of Record objects
 * holds one immutable PersistentStateMap per snapshot, and reads pick the record visible to the
 * current snapshot. Every write copies the map, edits the copy and swaps it in. mutate detects,
 * through the modification counter under StateMapSupport's shared lock, when another writer
 * changed the record between its read and its write, and then retries. The set view and the key
 * iterator send size, clear and removal back into the owning map.
 */
package caldebex.module.iovation.private_

import androidx.compose.runtime.snapshots.StateObject
import androidx.compose.runtime.snapshots.StateRecord
import androidx.compose.runtime.snapshots.readable
import androidx.compose.runtime.snapshots.withCurrent
import androidx.compose.runtime.snapshots.writable

/**
 * A map kept in snapshot state records: reads see the current snapshot and writes go to it. Each
 * write builds a new [PersistentStateMap] and counts up the record's modification.
 */
class StateMap<K, V> : StateObject {
    /**
     * Head of the record chain; it starts with an empty map, and the snapshot system prepends
     * newer records through prependStateRecord.
     */
    private var first: Record<K, V> = Record(PersistentStateMap(emptyMap()))

    override val firstStateRecord: StateRecord get() = first

    val firstRecord: StateRecord get() = first

    /**
     * The cast relies on every record in the chain being a Record, which create() ensures.
     */
    override fun prependStateRecord(value: StateRecord) {
        @Suppress("UNCHECKED_CAST")
        first = value as Record<K, V>
    }

    /** The record that the current snapshot reads. */
    val readable: Record<K, V> get() = first.readable(this)

    val size: Int get() = readable.map.size

    /**
     * This is the readable map's own set, so it keeps that snapshot's contents even after later
     * writes.
     */
    val entries: Set<Map.Entry<K, V>> get() = readable.map.entries

    /** The keys, as a set that removes from this map. */
    val keys: MutableSet<K> get() = SnapshotMapKeySet(this)

    fun containsKey(key: K): Boolean = readable.map.containsKey(key)

    operator fun get(key: K): V? = readable.map[key]

    /**
     * Returns the previous value, or null when the key was absent or mapped to null.
     */
    fun put(key: K, value: V): V? = mutate { it.put(key, value) }

    fun remove(key: K): V? = mutate { it.remove(key) }

    fun clear() {
        // Clearing an already empty map builds an equal map, so mutate returns without writing.
        mutate { it.clear() }
    }

    /** Applies [block] to a copy of the map and writes it, again if another write came first. */
    private inline fun <R> mutate(block: (MutableMap<K, V>) -> R): R {
        while (true) {
            var oldMap: PersistentStateMap<K, V>
            var oldModification: Int
            // Map and counter are read together under the lock, so they come from the same write.
            synchronized(StateMapSupport.lock()) {
                val current = first.withCurrent { it }
                oldMap = current.map
                oldModification = current.modification
            }
            // The block edits a builder copy, so nothing that readers hold is touched until the
            // write succeeds.
            val builder = oldMap.builder()
            val result = block(builder)
            val newMap = builder.build()
            // An unchanged result, such as removing an absent key, skips the write entirely.
            if (newMap == oldMap) return result
            // writable hands back the record that this snapshot may change, creating one if
            // needed, and runs the block on it.
            val written = first.writable(this) {
                synchronized(StateMapSupport.lock()) {
                    // If another write advanced the counter (seen 3, now 4), the edit is dropped
                    // and the loop starts again from the fresh map.
                    if (modification == oldModification) {
                        map = newMap
                        modification++
                        true
                    } else false
                }
            }
            if (written) return result
        }
    }

    class Record<K, V>(var map: PersistentStateMap<K, V>) : StateRecord() {
        var modification = 0

        /**
         * Copies both fields so the counter stays paired with its map.
         */
        override fun assign(value: StateRecord) {
            @Suppress("UNCHECKED_CAST")
            val other = value as Record<K, V>
            map = other.map
            modification = other.modification
        }

        /**
         * A new record starts with the same map but with modification 0.
         */
        override fun create(): StateRecord = Record(map)
    }
}

/** An unchangeable map; builder() gives a changeable copy whose build() makes the next one. */
class PersistentStateMap<K, V>(private val contents: Map<K, V>) : Map<K, V> by contents {
    /**
     * Copies into a LinkedHashMap, so edits keep insertion order and never reach this map's
     * contents.
     */
    fun builder(): Builder<K, V> = Builder(LinkedHashMap(contents))

    /**
     * Equality is by contents against any Map, which lets mutate detect an edit that changed
     * nothing.
     */
    override fun equals(other: Any?): Boolean = other is Map<*, *> && contents == other

    override fun hashCode(): Int = contents.hashCode()

    class Builder<K, V>(private val map: MutableMap<K, V>) : MutableMap<K, V> by map {
        // Copies again on build, so later edits to the builder don't reach the built map.
        fun build(): PersistentStateMap<K, V> = PersistentStateMap(LinkedHashMap(map))
    }
}

/** A set view of a [StateMap] (its keys, values or entries). */
abstract class SnapshotMapSet<K, V, E>(val stateMap: StateMap<K, V>) : MutableSet<E> {
    override val size: Int get() = stateMap.size

    override fun isEmpty(): Boolean = stateMap.size == 0

    /**
     * Clearing the view clears the whole map, through the same retrying write.
     */
    override fun clear() = stateMap.clear()
}

/** Iterates the keys of [map]'s entries; remove() removes the last key from the map. */
class StateMapKeyIterator<K, V>(
    private val map: StateMap<K, V>,
    private val iterator: Iterator<Map.Entry<K, V>>
) : MutableIterator<K> {
    /**
     * The entry last returned by next(); it is null before the first next() and after remove().
     */
    private var current: Map.Entry<K, V>? = null

    override fun hasNext(): Boolean = iterator.hasNext()

    override fun next(): K = iterator.next().also { current = it }.key

    override fun remove() {
        // A second remove() without a new next() throws, as MutableIterator requires.
        val entry = current ?: throw IllegalStateException("next() was not called")
        map.remove(entry.key)
        current = null
    }
}

object StateMapSupport {
    /**
     * One lock object is shared by every StateMap, so record reads and writes of all maps are
     * serialized together.
     */
    private val sync = Any()

    fun unsupported(): Nothing = throw UnsupportedOperationException()

    /** The lock under which a map's record is read and written. */
    fun lock(): Any = sync
}
