/*
 * A compact map kept in two parallel arrays instead of hash buckets: hashes holds the key hash
 * codes sorted ascending, and array holds the matching key/value pairs. A lookup binary-searches
 * the hash, then scans the neighbours with equal hashes for an equal key. put inserts at the
 * position that keeps the order, shifting the tail and growing the arrays when they are full.
 * Entries stay in hash order, not insertion order, and keyAt and valueAt index into that order.
 */
package caldebex.module.iovation.private_

import java.util.ConcurrentModificationException

/**
 * Keys are kept sorted by hash in hashes; array interleaves each key at 2i and its value at 2i+1.
 */
@Suppress("UNCHECKED_CAST")
class ArrayMap<K, V> {
  /**
   * The length is the capacity; only the first size slots hold entries.
   */
  private var hashes: IntArray
  /**
   * This array is twice the capacity long.
   */
  private var array: Array<Any?>
  private var size: Int

  /**
   * A zero capacity shares the empty arrays, so the first put has to grow them before it writes.
   */
  constructor(capacity: Int = 0) {
    if (capacity == 0) {
      hashes = ArrayMapHelpers.EMPTY_INTS
      array = ArrayMapHelpers.EMPTY_OBJECTS
    } else {
      hashes = IntArray(capacity)
      array = arrayOfNulls(capacity shl 1)
    }
    size = 0
  }

  operator fun get(key: K): V? {
    val index = indexOfKey(key)
    // A null result can mean an absent key or a stored null; containsKey tells the two apart.
    return if (index >= 0) array[(index shl 1) + 1] as V else null
  }

  /**
   * Binary search finds one slot with the hash, then both neighbouring runs of equal hashes are
   * scanned. When the key is absent, the result is ~end, the slot just after the run. For hashes
   * [3,5,5,9] and a missing key hashing to 5, this returns ~3.
   */
  protected fun indexOf(key: Any, hash: Int): Int {
    val N = size
    if (N == 0) {
      // -1 is the inverse of 0, so an empty map reports position 0 for insertion.
      return -1
    }
    var index = ArrayMapHelpers.binarySearch(hashes, N, hash)
    // A negative index means no key has this hash, and it already encodes the insertion point. A
    // match on the first probe needs no scan.
    if (index < 0 || key == array[index shl 1]) {
      return index
    }
    // The forward scan runs first, so that if the key is missing, end stops just after the run of
    // equal hashes.
    var end: Int = index + 1
    while (end < N && hashes[end] == hash) {
      if (key == array[end shl 1]) return end
      end++
    }

    // The backward scan starts from the slot before the first probe.
    index -= 1
    while (index >= 0 && hashes[index] == hash) {
      if (key == array[index shl 1]) return index
      index--
    }

    return end.inv()
  }

  /**
   * A null key is stored under hash 0, so it is searched the same way as any other key whose hash
   * is 0.
   */
  protected fun indexOfNull(): Int {
    val N = size
    if (N == 0) {
      return -1
    }
    var index = ArrayMapHelpers.binarySearch(hashes, N, 0)
    // A non-null key whose hashCode is 0 shares this run, so each slot's key is checked for null.
    if (index < 0 || array[index shl 1] == null) {
      return index
    }
    var end: Int = index + 1
    while (end < N && hashes[end] == 0) {
      if (array[end shl 1] == null) return end
      end++
    }

    index -= 1
    while (index >= 0 && hashes[index] == 0) {
      if (array[index shl 1] == null) return index
      index--
    }

    return end.inv()
  }

  fun containsKey(key: K): Boolean {
    return indexOfKey(key) >= 0
  }

  fun indexOfKey(key: Any?): Int {
    // null gets its own search because hashCode cannot be called on it.
    return if (key == null) indexOfNull() else indexOf(key, key.hashCode())
  }

  fun put(key: K, value: V): V? {
    val osize = size
    val hash: Int
    val index: Int
    if (key == null) {
      hash = 0
      index = indexOfNull()
    } else {
      hash = key.hashCode()
      index = indexOf(key, hash)
    }
    // For an existing key, only the value slot is replaced and the old value returned; size and
    // order do not change.
    if (index >= 0) {
      val vi = (index shl 1) + 1
      val array = this.array
      val old = array[vi]
      array[vi] = value
      return old as V
    }
    // index is negative here, so its inverse is the slot where the new key belongs. For example,
    // ~3 gives 3.
    val insertIndex = index.inv()
    // The arrays grow from 0 to 4, from 4..7 to 8, and from 8 upward by half. For example, 8
    // becomes 12.
    if (osize >= hashes.size) {
      val n = when {
        osize >= 8 -> osize + (osize shr 1)
        osize >= 4 -> 8
        else -> 4
      }

      // copyOf pads with zeros and nulls; those slots lie beyond size and are not read as entries.
      hashes = hashes.copyOf(n)
      array = array.copyOf(n shl 1)

      // If size changed while copying, another caller modified the map concurrently.
      if (osize != size) {
        throw ConcurrentModificationException()
      }
    }

    // Shift the tail right by one slot to open the insertion point while keeping the hash order.
    if (insertIndex < osize) {
      // For example, with osize 4 and insertIndex 1, hashes 1..3 move to 2..4, and array slots
      // 2..7 move to 4..9.
      hashes.copyInto(hashes, insertIndex + 1, insertIndex, osize)
      array.copyInto(array, (insertIndex + 1) shl 1, insertIndex shl 1, size shl 1)
    }

    // size must still equal osize. If it has changed, another caller has modified the map, and the
    // write is abandoned with an exception.
    if (osize == size) {
      if (insertIndex < hashes.size) {
        hashes[insertIndex] = hash
        array[insertIndex shl 1] = key
        array[(insertIndex shl 1) + 1] = value
        // A new key returns null, the same result as replacing a stored null.
        size++
        return null
      }
    }

    throw ConcurrentModificationException()
  }

  /**
   * The index must be in 0 until size; slots past size hold no entry.
   */
  fun keyAt(index: Int): K {
    return array[index shl 1] as K
  }

  fun valueAt(index: Int): V {
    return array[(index shl 1) + 1] as V
  }

  fun isEmpty(): Boolean {
    return size <= 0
  }

  override fun toString(): String {
    if (isEmpty()) {
      return "{}"
    }

    // 28 characters per entry is only the initial capacity; the builder grows as needed.
    val buffer = StringBuilder(size * 28)
    buffer.append('{')
    for (i: Int in 0 until size) {
      if (i > 0) {
        buffer.append(", ")
      }

      val key = keyAt(i)
      // A map that contains itself prints a placeholder instead of recursing forever.
      if (key !== this) {
        buffer.append(key)
      } else {
        buffer.append("(this Map)")
      }

      buffer.append('=')

      val value = valueAt(i)
      if (value !== this) {
        buffer.append(value)
      } else {
        buffer.append("(this Map)")
      }
    }

    buffer.append('}')
    return buffer.toString()
  }

  /**
   * Each entry adds key hash xor value hash, so the result does not depend on entry order.
   */
  override fun hashCode(): Int {
    val hashes = hashes
    val array = array
    val s = size
    var result = 0
    var i: Int = 0
    var j: Int = 1
    while (i < s) {
      val value = array[j]
      // The stored hashes stand in for the keys' hash codes, and a null value counts as 0. This is
      // the same sum-of-key-xor-value formula that java.util.Map uses, so an equal Map gets the
      // same hash code.
      result += hashes[i] xor (if (value != null) value.hashCode() else 0)
      i++
      j += 2
    }

    return result
  }

  /**
   * Another ArrayMap or any Map is compared by size, then by looking up each of this map's keys in
   * it, so entry order does not matter.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }

    // A NullPointerException or ClassCastException from the other map's lookups makes the result
    // unequal instead of propagating.
    try {
      if (other is ArrayMap<*, *>) {
        val otherMap = other as ArrayMap<Any?, Any?>
        if (size != otherMap.size) {
          return false
        }

        for (i: Int in 0 until size) {
          val key = keyAt(i)
          val mine = valueAt(i)
          val theirs = otherMap.get(key)
          // get returns null for both a missing key and a null value, so containsKey tells them
          // apart.
          if (mine == null) {
            if (theirs != null || !otherMap.containsKey(key)) {
              return false
            }
          } else if (mine != theirs) {
            return false
          }
        }
      } else if (other is Map<*, *>) {
        if (size != other.size) {
          return false
        }

        for (i: Int in 0 until size) {
          val key = keyAt(i)
          val mine = valueAt(i)
          val theirs = other[key]
          if (mine == null) {
            if (theirs != null || !other.containsKey(key)) {
              return false
            }
          } else if (mine != theirs) {
            return false
          }
        }
      } else {
        return false
      }
    } catch (ignored: NullPointerException) {
      return false
    } catch (ignored: ClassCastException) {
      return false
    }

    return true
  }
}
