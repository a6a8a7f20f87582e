package caldebex.module.iovation.private_

// Stand-ins for ui-text's EditCommand and EditingBuffer, whose composition members Compose keeps
// internal: a text being edited with an optional composing range.

/** One change applied to an [EditingBuffer]. */
interface EditCommand {
    fun applyTo(buffer: EditingBuffer)
}

class EditingBuffer(text: String) {
    private val text = StringBuilder(text)

    var compositionStart: Int = -1
        private set
    var compositionEnd: Int = -1
        private set

    val length: Int get() = text.length

    fun hasComposition(): Boolean = compositionStart != -1

    fun cancelComposition() {
        compositionStart = -1
        compositionEnd = -1
    }

    /** Marks [start] until [end] as composing; both must lie in 0..length with start before end. */
    fun setComposition(start: Int, end: Int) {
        // Any bad range throws IllegalArgumentException here; ui-text throws
        // IndexOutOfBoundsException for a bound outside the text.
        require(start in 0..length && end in 0..length && start < end) { "Invalid composition $start..$end" }
        compositionStart = start
        compositionEnd = end
    }

    override fun toString(): String = text.toString()
}
