/*
 * Reads and writes groups packed as five consecutive ints in one flat IntArray, so group i
 * occupies indices i*5 through i*5+4. The public Of methods only delegate to private accessors,
 * which do the index arithmetic and bit masking. The flag word holds node, data-anchor and
 * object-key bits written by initGroup, mark and remeasure bits toggled later, and a data index in
 * its low 26 bits. kindToSlots turns a shifted run of those flag bits into a count that is added
 * to the key offset to derive end positions. A separate binary search finds positions in a
 * GroupData list sorted by key.
 */
package caldebex.module.iovation.private_

object GroupTable {
    // Slot layout for each entry (5 ints):
    // 0: key
    // 1: flags (bits 26-30) and data index (low 26 bits)
    // 2: slot anchor
    // 3: aux offset
    // 4: key offset
    fun getGroupLength(groups: IntArray, index: Int): Int {
        val totalSize = groups.size
        val groupBase = index * 5
        // An index whose base lies past the array yields the whole array size as the length
        // instead of reading out of bounds.
        if (groupBase >= totalSize) {
            return totalSize
        }
        // Shifting by 29 keeps the node and data-anchor bits; with both set the value is 3, so a
        // key offset of 10 gives a length of 12.
        return groups[groupBase + 4] + kindToSlots(
            groups[groupBase + 1] shr 29
        )
    }

    fun hasLazyFlagsOf(
        groups: IntArray,
        index: Int,
    ): Boolean {
        // 0xC000000 covers bits 26 and 27, so this is true when either the mark or the remeasure
        // flag is set.
        return (getFlags(groups, index) and 0xC000000) != 0
    }

    fun hasMarkOf(
        groups: IntArray,
        index: Int,
    ): Boolean {
        return (getFlags(groups, index) and 0x4000000) != 0
    }

    // Counts the set bits of a 3-bit flag value; anything else counts as 3.
    fun kindToSlots(v: Int): Int {
        // Callers pass the flag word shifted by 28, 29 or 30, and no setter here touches bit 31,
        // so the inputs stay within 0..7; for example, 5 (binary 101) gives 2.
        return when (v) {
            0 -> 0
            1 -> 1
            2 -> 1
            3 -> 2
            4 -> 1
            5 -> 2
            6 -> 2
            else -> 3
        }
    }

    fun getKeyValueOf(
        groups: IntArray,
        index: Int,
    ): Int {
        return getKeyValue(
            groups,
            index
        )
    }

    fun getFlagsOf(
        groups: IntArray,
        index: Int,
    ): Int {
        return getFlags(
            groups,
            index
        )
    }

    fun getAuxOf(
        groups: IntArray,
        index: Int,
    ): Int {
        return getAux(
            groups,
            index
        )
    }

    fun hasObjectKeyOf(
        groups: IntArray,
        index: Int,
    ): Boolean {
        return hasObjectKey(
            groups,
            index
        )
    }

    fun isRemeasureOf(
        groups: IntArray,
        index: Int,
    ): Boolean {
        return isRemeasure(
            groups,
            index
        )
    }

    fun hasDataAnchorOf(
        groups: IntArray,
        index: Int,
    ): Boolean {
        return hasDataAnchor(
            groups,
            index
        )
    }

    fun initGroupOf(
        groups: IntArray,
        index: Int,
        key: Int,
        isNode: Boolean,
        hasDataAnchor: Boolean,
        hasObjectKey: Boolean,
        slotAnchor: Int,
        keyOffset: Int,
    ) {
        initGroup(
            groups,
            index,
            key,
            isNode,
            hasDataAnchor,
            hasObjectKey,
            slotAnchor,
            keyOffset
        )
    }

    fun isNodeStartOf(
        groups: IntArray,
        index: Int,
    ): Boolean {
        return isNodeStart(
            groups,
            index
        )
    }

    fun getKeyHashOf(
        groups: IntArray,
        index: Int,
    ): Int {
        return getKeyHash(
            groups,
            index
        )
    }

    fun findInsertIndexOf(
        entries: ArrayList<GroupData>,
        current: Int,
        groupSize: Int,
    ): Int {
        return findInsertIndex(
            entries,
            current,
            groupSize
        )
    }

    fun getDataIndexOf(
        groups: IntArray,
        index: Int,
    ): Int {
        return getDataIndex(
            groups,
            index
        )
    }

    fun getKeyOffsetOf(
        groups: IntArray,
        index: Int,
    ): Int {
        return getKeyOffset(
            groups,
            index
        )
    }

    fun getDataEndOf(
        groups: IntArray,
        index: Int,
    ): Int {
        return getDataEnd(
            groups,
            index
        )
    }

    fun getSlotAnchorOf(
        groups: IntArray,
        index: Int,
    ): Int {
        return getSlotAnchor(
            groups,
            index
        )
    }

    /**
     * The root argument becomes the searched value, and previous becomes the offset that is added
     * to negative entry keys.
     */
    fun binarySearchKeyOf(
        entries: ArrayList<GroupData>,
        root: Int,
        previous: Int,
    ): Int {
        return binarySearchKey(
            entries,
            root,
            previous
        )
    }

    fun getNodeEndOf(
        groups: IntArray,
        index: Int,
    ): Int {
        return getNodeEnd(
            groups,
            index
        )
    }

    fun setMarkFlagOf(
        groups: IntArray,
        index: Int,
        value: Boolean,
    ) {
        setMarkFlag(
            groups,
            index,
            value
        )
    }

    fun setKeyOffsetOf(
        groups: IntArray,
        index: Int,
        value: Int,
    ) {
        setKeyOffset(
            groups,
            index,
            value
        )
    }

    fun setAuxOffsetOf(
        groups: IntArray,
        index: Int,
        value: Int,
    ) {
        setAuxOffset(
            groups,
            index,
            value
        )
    }

    fun setRemeasureFlagOf(
        groups: IntArray,
        index: Int,
        value: Boolean,
    ) {
        setRemeasureFlag(
            groups,
            index,
            value
        )
    }

    fun setDataIndexOf(
        groups: IntArray,
        index: Int,
        value: Int,
    ) {
        setDataIndex(
            groups,
            index,
            value
        )
    }

    fun setGroupSizeOf(
        groups: IntArray,
        index: Int,
        value: Int,
    ) {
        setGroupSize(
            groups,
            index,
            value
        )
    }

    private fun getKeyValue(
        groups: IntArray,
        index: Int,
    ): Int {
        return groups[index * 5 + 4]
    }

    private fun getFlags(
        groups: IntArray,
        index: Int,
    ): Int {
        return groups[index * 5 + 1]
    }

    private fun getAux(
        groups: IntArray,
        index: Int,
    ): Int {
        return groups[index * 5 + 3]
    }

    private fun hasObjectKey(
        groups: IntArray,
        index: Int,
    ): Boolean {
        // Bit 28 is set only by initGroup, from its hasObjectKey argument.
        return (getFlags(groups, index) and 0x10000000) != 0
    }

    private fun isRemeasure(
        groups: IntArray,
        index: Int,
    ): Boolean {
        // Bit 27 changes only through setRemeasureFlag.
        return (getFlags(groups, index) and 0x8000000) != 0
    }

    private fun hasDataAnchor(
        groups: IntArray,
        index: Int,
    ): Boolean {
        // Bit 29 is set only by initGroup, from its hasDataAnchor argument.
        return (getFlags(groups, index) and 0x20000000) != 0
    }

    private fun initGroup(
        groups: IntArray,
        index: Int,
        key: Int,
        isNode: Boolean,
        hasDataAnchor: Boolean,
        hasObjectKey: Boolean,
        slotAnchor: Int,
        keyOffset: Int,
    ) {
        // Node, data anchor and object key take bits 30, 29 and 28, so the mark and remeasure bits
        // and the 26-bit data index all start cleared.
        val encoded = (if (isNode) 0x40000000 else 0) or
            (if (hasDataAnchor) 0x20000000 else 0) or
            (if (hasObjectKey) 0x10000000 else 0)
        val groupBase = index * 5
        groups[groupBase + 0] = key
        groups[groupBase + 1] = encoded
        groups[groupBase + 2] = slotAnchor
        // The aux offset starts at zero until setAuxOffset writes a non-negative value.
        groups[groupBase + 3] = 0
        groups[groupBase + 4] = keyOffset
    }

    private fun isNodeStart(
        groups: IntArray,
        index: Int,
    ): Boolean {
        // Bit 30 is the node flag from initGroup.
        return (getFlags(groups, index) and 0x40000000) != 0
    }

    private fun getKeyHash(
        groups: IntArray,
        index: Int,
    ): Int {
        // Slot 0 holds the key passed to initGroup, read back unchanged.
        return groups[index * 5]
    }

    private fun findInsertIndex(
        entries: ArrayList<GroupData>,
        current: Int,
        key: Int,
    ): Int {
        // Here current becomes the searched value, and key becomes the offset that binarySearchKey
        // adds to negative entry keys.
        var index = binarySearchKey(
            entries,
            current,
            key
        )
        // A miss comes back as -(insertion point + 1), so -3 turns into 2; a hit keeps its
        // matching position.
        if (index < 0) {
            index = -(index + 1)
        }
        return index
    }

    private fun getDataIndex(
        groups: IntArray,
        index: Int,
    ): Int {
        // Masking off bits 26-31 keeps the flags out of the returned index.
        return groups[index * 5 + 1] and 0x3FFFFFF
    }

    private fun getKeyOffset(
        groups: IntArray,
        index: Int,
    ): Int {
        return groups[index * 5 + 4]
    }

    private fun getSlotAnchor(
        groups: IntArray,
        index: Int,
    ): Int {
        return groups[index * 5 + 2]
    }

    private fun binarySearchKey(
        entries: ArrayList<GroupData>,
        groupIndex: Int,
        current: Int,
    ): Int {
        var low = 0
        var high = entries.size - 1
        while (low <= high) {
            val mid = (low + high) ushr 1
            var value = entries[mid].key
            // Negative entry keys count relative to current, so -2 with current 10 compares as 8;
            // the list must be sorted by these effective values for the halving to find the right
            // place.
            if (value < 0) {
                value += current
            }
            when {
                value < groupIndex -> {
                    low = mid + 1
                }
                value > groupIndex -> {
                    high = mid - 1
                }
                else -> {
                    return mid
                }
            }
        }
        // The insertion point is encoded as a negative number so that a miss can't be confused
        // with a hit at position 0.
        return -(low + 1)
    }

    private fun getDataEnd(
        groups: IntArray,
        index: Int,
    ): Int {
        // Only the node bit (30) survives shr 30, so the result is the key offset plus one for
        // node groups and plus zero otherwise.
        return groups[index * 5 + 4] + kindToSlots(
            groups[index * 5 + 1] shr 30
        )
    }

    private fun setMarkFlag(
        groups: IntArray,
        index: Int,
        value: Boolean,
    ) {
        val groupBase = index * 5
        // Only bit 26 changes; the data index and the other flags keep their values.
        if (value) {
            groups[groupBase + 1] = groups[groupBase + 1] or 0x4000000
        } else {
            groups[groupBase + 1] = groups[groupBase + 1] and 0x4000000.inv()
        }
    }

    private fun setAuxOffset(
        groups: IntArray,
        index: Int,
        value: Int,
    ) {
        // check throws IllegalStateException on a negative offset before anything is written.
        check(value >= 0)
        groups[index * 5 + 3] = value
    }

    private fun setRemeasureFlag(
        groups: IntArray,
        index: Int,
        value: Boolean,
    ) {
        val groupBase = index * 5
        // Only bit 27 changes, leaving the mark bit and the data index untouched.
        if (value) {
            groups[groupBase + 1] = groups[groupBase + 1] or 0x8000000
        } else {
            groups[groupBase + 1] = groups[groupBase + 1] and 0x8000000.inv()
        }
    }

    private fun setDataIndex(
        groups: IntArray,
        index: Int,
        value: Int,
    ) {
        // The index must fit the low 26 bits, so only values from 0 through 67108862 pass.
        check(value >= 0 && value < 67108863)
        // -67108864 masks bits 26-31, so the existing flags are kept and only the index bits are
        // replaced.
        groups[index * 5 + 1] = value or (groups[index * 5 + 1] and -67108864)
    }

    private fun getNodeEnd(
        groups: IntArray,
        index: Int,
    ): Int {
        // shr 28 keeps the node, data-anchor and object-key bits; with all three set the value is
        // 7, which kindToSlots counts as 3.
        return groups[index * 5 + 4] + kindToSlots(
            groups[index * 5 + 1] shr 28
        )
    }

    private fun setKeyOffset(
        groups: IntArray,
        index: Int,
        value: Int,
    ) {
        groups[index * 5 + 4] = value
    }

    private fun setGroupSize(
        groups: IntArray,
        index: Int,
        value: Int,
    ) {
        // This writes slot 2, the same slot that initGroup fills with slotAnchor and getSlotAnchor
        // reads back.
        groups[index * 5 + 2] = value
    }
}
