package caldebex.module.iovation.private_

/** An [EditCommand] that sets the composing text range to [start] and [end]. */
internal class SetComposingRegionCommand(
    private val start: Int,
    private val end: Int,
) : EditCommand {
    override fun applyTo(buffer: EditingBuffer) {
        // if there is an active composition, cancel it
        if (buffer.hasComposition()) {
            buffer.cancelComposition()
        }

        // Bounds are clamped to the buffer; start=-3, end=10 on a length-5 buffer gives 0..5.
        val composingRegionStart = start.coerceIn(0, buffer.length)
        val composingRegionEnd = end.coerceIn(0, buffer.length)

        // an empty region leaves the composition cancelled
        if (composingRegionStart != composingRegionEnd) {
            // Reversed bounds are swapped, so (4, 1) composes the range 1..4.
            if (composingRegionStart < composingRegionEnd) {
                buffer.setComposition(composingRegionStart, composingRegionEnd)
            } else {
                buffer.setComposition(composingRegionEnd, composingRegionStart)
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SetComposingRegionCommand) return false

        if (start != other.start) return false
        if (end != other.end) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the same two fields as equals, so equal commands hash alike.
        return start * 31 + end
    }

    override fun toString(): String {
        return "SetComposingRegionCommand(start=$start, end=$end)"
    }
}
