/*
 * A live key view over a StateMap. Lookups and removals go straight to the map, adding is
 * unsupported, and iteration walks the entries of the map's readable state.
 */
package caldebex.module.iovation.private_

import androidx.compose.runtime.snapshots.withCurrent
import androidx.compose.runtime.snapshots.writable

internal class SnapshotMapKeySet<K, V>(map: StateMap<K, V>) :
  SnapshotMapSet<K, V, K>(map) {
  override fun contains(element: K): Boolean {
    return stateMap.containsKey(element)
  }

  override fun containsAll(elements: Collection<K>): Boolean {
    // An empty collection is always contained; otherwise every key must be present.
    return if (elements.isEmpty()) true else elements.all { elem -> this.stateMap.containsKey(elem) }
  }

  override fun add(element: K): Nothing {
    StateMapSupport.unsupported()
  }

  override fun addAll(elements: Collection<K>): Nothing {
    StateMapSupport.unsupported()
  }

  override fun iterator(): StateMapKeyIterator<K, V> {
    return StateMapKeyIterator(stateMap, this.stateMap.readable.map.entries.iterator())
  }

  override fun remove(element: K): Boolean {
    return stateMap.remove(element) != null
  }

  /**
   * Removes each key in turn and reports true if at least one was present; duplicate keys in
   * elements do no harm.
   */
  override fun removeAll(elements: Collection<K>): Boolean {
    val map = stateMap
    var result = false
    for (key in elements) {
      if (map.remove(key) != null) {
        result = true
      }
    }
    return result
  }

  override fun retainAll(elements: Collection<K>): Boolean {
    // Converted to a set so each membership check below is a set lookup.
    val updated = elements.toSet()
    val map = stateMap
    var updateResult = false
    // Optimistic retry: read the map and its modification count under the lock, build the filtered
    // map, then commit only if the count is unchanged; otherwise loop.
    do {
      var oldMap: PersistentStateMap<K, V>?
      var oldValue: Int
      // Get old map and value under lock
      synchronized(StateMapSupport.lock()) {
        @Suppress("UNCHECKED_CAST")
        val firstRecord = map.firstRecord as StateMap.Record<K, V>
        val currentRecord = firstRecord.withCurrent { it }
        oldMap = currentRecord.map
        oldValue = currentRecord.modification
      }
      val builder = oldMap!!.builder()
      var result = true
      for (entry in map.entries) {
        if (!updated.contains(entry.key)) {
          builder.remove(entry.key)
          updateResult = true
        }
      }
      val newMap = builder.build()
      // The filtered map equals the old one, so no write is needed.
      if (newMap == oldMap) {
        return updateResult
      }
      @Suppress("UNCHECKED_CAST")
      val current = map.firstRecord as StateMap.Record<K, V>
      // writable takes the snapshot lock, writes to the current snapshot's record and then
      // notifies the snapshot of the write.
      current.writable(map) {
        val setResult = this
        synchronized(StateMapSupport.lock()) {
          // A changed count means another writer committed in between, so this attempt is
          // discarded and the loop retries.
          if (setResult.modification == oldValue) {
            setResult.map = newMap
            setResult.modification = setResult.modification + 1
          } else {
            result = false
          }
        }
      }
    } while (!result)
    return updateResult
  }
}
