/*
 * Keeps text as a base string plus, after the first edit, a GapBuffer that stands in for the base
 * range from gapStart until gapEnd. Reads map each index to the part before the window, the buffer
 * or the part after it. Edits within the buffer's span go to the buffer, and any other edit
 * flattens everything to a string and opens a new window.
 */
package caldebex.module.iovation.private_

import kotlin.math.max
import kotlin.math.min

class EditableText(text: String) {

    private var text = text

    private var gap: GapBuffer? = null

    private var gapStart = -1
    private var gapEnd = -1

    fun charAt(i: Int): Char {
        if (gap == null) {
            return text[i]
        }
        if (i < gapStart) {
            return text[i]
        }
        if (i < gapStart + gap!!.length()) {
            return gap!!.get(i - gapStart)
        }
        // Past the buffer, the index is shifted back by the buffer length minus the window width
        // to reach the base index.
        return text[i - (gapStart + gap!!.length() - gapEnd)]
    }

    fun length(): Int = if (gap == null) {
        text.length
    } else {
        text.length - (gapEnd - gapStart) + gap!!.length()
    }

    fun replace(start: Int, end: Int, other: String) {
        require(start <= end) { "start index must be less than or equal to end index: $start > $end" }
        require(start >= 0) { "start must be non-negative, but was $start" }
        if (gap == null) {
            // Example: replace(100, 110, "abc") on a 500-char string gives a 255-char array with
            // 64 chars of context on each side, gapStart 36 and gapEnd 174.
            val gapTotalSize = max(255, other.length + 128)
            val charsBefore = min(start, 64)
            val charsAfter = min(text.length - end, 64)

            val newGap = CharArray(gapTotalSize)
            StringRangeCopy.copyInto(text, newGap, 0, start - charsBefore, start)
            StringRangeCopy.copyInto(text, newGap, gapTotalSize - charsAfter, end, end + charsAfter)

            StringInsertCopy.copyInto(other, newGap, charsBefore)

            gap = GapBuffer(newGap, charsBefore + other.length, gapTotalSize - charsAfter)
            this.gapStart = start - charsBefore
            this.gapEnd = end + charsAfter
            return
        }
        val localStart = start - gapStart
        val localEnd = end - gapStart
        // An edit that leaves the buffer's span flattens the text and recurses, and the recursion
        // ends because gap is then null.
        if (localStart < 0 || localEnd > gap!!.length()) {
            text = toString()
            gap = null
            this.gapStart = -1
            this.gapEnd = -1
            return replace(start, end, other)
        }
        gap!!.replace(localStart, localEnd, other)
    }

    override fun toString(): String {
        if (gap == null) {
            return text
        }
        val text = StringBuilder()
        text.append(this.text, 0, gapStart)
        gap!!.appendTo(text)
        text.append(this.text, gapEnd, this.text.length)
        return text.toString()
    }

    companion object

}
