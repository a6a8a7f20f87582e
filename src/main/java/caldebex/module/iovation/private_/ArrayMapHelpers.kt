/*
 * The shared empty arrays let empty ArrayMaps allocate nothing, and binarySearch works on only a
 * prefix of a larger array.
 */
package caldebex.module.iovation.private_

/**
 * Shared empty arrays and the hash search of [ArrayMap].
 */
internal object ArrayMapHelpers {
    @JvmField
    val EMPTY_INTS = IntArray(0)

    @JvmField
    val EMPTY_OBJECTS = arrayOfNulls<Any>(0)

    /** The index of [value] among the first [size] sorted [array] items, or the inverse of where it would go. */
    fun binarySearch(array: IntArray, size: Int, value: Int): Int {
        var lo = 0
        var hi = size - 1
        while (lo <= hi) {
            // ushr keeps the midpoint correct even when lo + hi overflows Int.
            val mid = (lo + hi) ushr 1
            val midVal = array[mid]
            when {
                midVal < value -> lo = mid + 1
                midVal > value -> hi = mid - 1
                else -> return mid
            }
        }
        // For example, searching for 6 in [3,5,9] ends with lo 2 and returns -3; callers recover 2
        // with inv().
        return lo.inv()
    }
}
