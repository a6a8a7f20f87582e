/*
 * Stores editable text in one char array with a movable gap. replace grows the array if the gap is
 * too small, moves the gap over the removed range, then writes the new text at the gap's start.
 * get and length translate logical indexes across the gap, and appendTo copies the two text runs.
 */
package caldebex.module.iovation.private_

/**
 * A char buffer with a gap for [EditableText]: chars [0, gapStart) and [gapEnd, capacity) are
 * the text, the gap between them takes insertions without moving the rest.
 */
class GapBuffer(initBuffer: CharArray, initGapStart: Int, initGapEnd: Int) {
    private var buffer = initBuffer
    private var capacity = initBuffer.size
    private var gapStart = initGapStart
    private var gapEnd = initGapEnd

    private fun gapLength(): Int = gapEnd - gapStart

    /** Grows the buffer (doubling) until the gap holds [requestSize] more chars. */
    private fun makeSureAvailableSpace(requestSize: Int) {
        if (requestSize <= gapLength()) return
        val necessarySpace = requestSize - gapLength()
        // For example, capacity 8 with a gap of 2 and a request of 5 needs 3 more chars. Doubling
        // to 16 adds 8, which is enough.
        var newCapacity = capacity * 2
        while (newCapacity - capacity < necessarySpace) newCapacity *= 2
        val newBuffer = CharArray(newCapacity)
        buffer.copyInto(newBuffer, 0, 0, gapStart)
        val tailLength = capacity - gapEnd
        // The text after the gap moves to the end of the new array, so the gap takes all the added
        // room.
        val newEnd = newCapacity - tailLength
        buffer.copyInto(newBuffer, newEnd, gapEnd, gapEnd + tailLength)
        buffer = newBuffer
        capacity = newCapacity
        gapEnd = newEnd
    }

    /** Removes [start, end) by moving the gap over it. */
    private fun delete(start: Int, end: Int) {
        // The range lies wholly before the gap. The chars between end and gapStart slide right to
        // sit just before gapEnd, and the gap then starts at start.
        if (start < gapStart && end <= gapStart) {
            val copyLen = gapStart - end
            buffer.copyInto(buffer, gapEnd - copyLen, end, gapStart)
            gapStart = start
            gapEnd -= copyLen
        } else if (start < gapStart) {
            // The range straddles the gap. No chars move; the gap widens over both sides.
            gapEnd = end + gapLength()
            gapStart = start
        } else {
            // The range lies after the gap. Its buffer positions add the gap length, the chars
            // before the range slide left to gapStart, and the gap ends where the range ends.
            val startInBuffer = start + gapLength()
            val endInBuffer = end + gapLength()
            buffer.copyInto(buffer, gapStart, gapEnd, startInBuffer)
            gapStart += startInBuffer - gapEnd
            gapEnd = endInBuffer
        }
    }

    fun replace(start: Int, end: Int, text: String) {
        makeSureAvailableSpace(text.length - (end - start))
        delete(start, end)
        StringInsertCopy.copyInto(text, buffer, gapStart)
        gapStart += text.length
    }

    fun appendTo(builder: StringBuilder) {
        builder.append(buffer, 0, gapStart)
        builder.append(buffer, gapEnd, capacity - gapEnd)
    }

    /**
     * For example, with the gap at [2, 5), index 3 reads buffer[6].
     */
    fun get(index: Int): Char = if (index < gapStart) buffer[index] else buffer[index - gapStart + gapEnd]

    fun length(): Int = capacity - gapLength()
}

/** Copies chars [start, end) of a string into an array at an offset. */
object StringRangeCopy {
    fun copyInto(text: String, dest: CharArray, destOffset: Int, start: Int, end: Int) {
        text.toCharArray(dest, destOffset, start, end)
    }
}

/** Copies a whole string into an array at an offset. */
object StringInsertCopy {
    fun copyInto(text: String, dest: CharArray, destOffset: Int) {
        text.toCharArray(dest, destOffset)
    }
}
