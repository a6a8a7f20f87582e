package caldebex.module.iovation.private_

/**
 * Maps each key, by object identity, to a set of [T].
 *
 * Entries are kept sorted by the identity hash code of their keys.
 */
class IdentityScopeMap<T : Any> {
    var size = 0
    /**
     * indices maps sorted positions to storage slots in keys and sets. Past size it lists free
     * slots, starting as the identity 0..49.
     */
    var indices = IntArray(50) { it }
        private set
    var keys = arrayOfNulls<Any>(50)
        private set
    var sets = arrayOfNulls<IdentityArraySet<T>>(50)
        private set

    /**
     * Returns the sorted position of value, or -(insertion point + 1) when it is absent.
     */
    private fun findIndex(value: Any): Int {
        val hash = System.identityHashCode(value)
        val size = size
        val indices = indices
        val keys = keys
        var low = 0
        var high = size - 1
        while (low <= high) {
            val mid = (low + high).ushr(1) // safe from overflows
            val key = keys[indices[mid]]
            val midVal = System.identityHashCode(key)

            if (midVal < hash) {
                low = mid + 1
            } else if (midVal > hash) {
                high = mid - 1
            } else if (value === key) {
                return mid // value found
            } else {
                // Distinct objects can share an identity hash, so the run of equal hashes is
                // searched on both sides.
                return findIndexInBucket(mid, value, hash)
            }
        }

        return -(low + 1) // value not found.
    }

    private fun findIndexInBucket(index: Int, value: Any, hash: Int): Int {
        val keys = keys
        val indices = indices

        // search backwards
        for (i in index - 1 downTo 0) {
            val midKey = keys[indices[i]]
            when {
                midKey === value -> return i
                // Entries are sorted by hash, so a different hash ends the run.
                System.identityHashCode(midKey) != hash -> break
            }
        }

        // search forwards; the first key with another hash marks the insert position
        for (i in index + 1 until size) {
            val midKey = keys[indices[i]]
            when {
                midKey === value -> return i
                System.identityHashCode(midKey) != hash -> return -(i + 1)
            }
        }

        // The run reaches the end of the entries, so the insertion point is size.
        return -(size + 1)
    }

    // Get or create a set for the given value key.
    private fun getOrCreateSet(value: Any): IdentityArraySet<T> {
        val size = size
        val indices = indices
        val keys = keys
        val sets = sets

        // An empty map skips the search; -1 makes insertIndex 0.
        val index = if (size > 0) {
            val index = findIndex(value)

            if (index >= 0) {
                return this[index]
            }
            index
        } else -1

        val insertIndex = -(index + 1)

        if (size < indices.size) {
            // There is already space in the indirect array for the index mapping of the value that
            // can be inserted.
            val valueIndex = indices[size]
            keys[valueIndex] = value
            // A set left in a reused slot is already empty, since entries are dropped only once
            // their sets are empty or after clear.
            var set = sets[valueIndex]
            if (set == null) {
                set = IdentityArraySet()
                sets[valueIndex] = set
            }
            if (insertIndex < size) {
                // Later positions shift right by one before the write, or the entry at insertIndex
                // would be lost.
                indices.copyInto(indices, insertIndex + 1, insertIndex, size)
            }
            indices[insertIndex] = valueIndex
            this.size += 1
            return set
        } else {
            // There is no space in indirect array to add the value requested. Grow the arrays
            // and their associate arrays.
            val newCapacity = indices.size * 2
            // Full arrays mean size equals the old capacity, so the new value takes storage slot
            // size. Growing from 50 to 100 puts it in slot 50 and lists 51..99 as free.
            val newSets = sets.copyOf(newCapacity)
            val newSet = IdentityArraySet<T>()
            newSets[size] = newSet
            val newKeys = keys.copyOf(newCapacity)
            newKeys[size] = value
            val newIndices = IntArray(newCapacity)
            for (i in (size + 1) until newCapacity) {
                newIndices[i] = i
            }
            if (insertIndex < size) {
                indices.copyInto(newIndices, insertIndex + 1, insertIndex, size)
            }
            newIndices[insertIndex] = size
            if (insertIndex > 0) {
                indices.copyInto(newIndices, endIndex = insertIndex)
            }

            this.sets = newSets
            this.keys = newKeys
            this.indices = newIndices
            this.size += 1
            return newSet
        }
    }

    /// Public API

    /**
     * Add a scope to the scope map.
     */
    fun add(value: Any, scope: T) = getOrCreateSet(value).add(scope)

    /**
     * Remove all elements from the map.
     */
    fun clear() {
        val sets = sets
        val indices = indices
        val keys = keys

        // Runs over the whole capacity, resetting indices to the identity and keeping the emptied
        // sets for reuse.
        val size = sets.size
        for (index in 0 until size) {
            val set = sets[index]
            set?.clear()
            indices[index] = index
            keys[index] = null
        }
        this.size = 0
    }

    /**
     * Returns true if the map contains the [element] regardless of whether there is a scope mapped
     * to that key.
     */
    operator fun contains(element: Any) = findIndex(element) >= 0

    /**
     * Removes [scope] from the set of [value], dropping the entry once its set is empty. Returns
     * true if the scope is removed, false otherwise.
     */
    fun remove(value: Any, scope: T): Boolean {
        val index = findIndex(value)
        if (index >= 0) {
            val indices = indices
            val sets = sets
            val keys = keys
            val size = size
            val valueIndex = indices[index]
            val set = sets[valueIndex] ?: return false
            val removed = set.remove(scope)
            if (set.size == 0) {
                // The set has become empty, forget it
                if ((index + 1) < size) {
                    // There is at least one entry after this entry, copy the entries following this
                    // one forward
                    indices.copyInto(indices, index, index + 1, size)
                }
                // The freed storage slot is parked just past the new size, so the next insert
                // reuses it. With size 3, removing position 0 shifts the other two forward and
                // parks its slot at position 2.
                this.size--

                // Place this value key after the active keys to save it for later reuse.

                this.indices[size - 1] = valueIndex // the local size is the count before the removal
                keys[valueIndex] = null // so it can be garbage collected
            }
            return removed
        }
        return false
    }

    /**
     * Remove the scope from all entries in the map, dropping the entries whose sets become empty.
     */
    fun removeScope(scope: T) {
        val size = size
        val keys = keys
        var productionIndex = 0

        // For each key in keys, remove the recompose scope from each set, removing the entry
        // if the set becomes empty. Copy all the retained and reused keys to the start on the
        // key list, excluding any keys which are newly unused.
        forEachKeyIndexed { index, set ->
            set.remove(scope)
            if (set.size > 0) {
                if (productionIndex != index) {
                    // Swapping instead of overwriting keeps every storage slot listed exactly
                    // once, so dropped slots stay reusable. Retained entries keep their sorted
                    // order.
                    val from = indices[productionIndex]
                    indices[productionIndex] = indices[index]
                    indices[index] = from
                }
                productionIndex += 1
            }
        }

        // Collect any newly unused keys by removing the any keys past production index
        for (removeIndex in productionIndex until size) {
            // The emptied sets stay in sets for reuse; only the keys are released.
            keys[indices[removeIndex]] = null
        }

        // Adjust the size of the array to the size of produced array
        this.size = productionIndex
    }

    // Calls [block] with each entry's position and its set.
    inline fun forEachKeyIndexed(block: (index: Int, set: IdentityArraySet<T>) -> Unit) {
        for (index in 0 until size) {
            // Never null, because every active slot got a set when its key was inserted.
            val set = sets[indices[index]]!!
            block(index, set)
        }
    }

    /**
     * index is a sorted position, not a storage slot.
     */
    private operator fun get(index: Int): IdentityArraySet<T> = sets[indices[index]]!!
}
