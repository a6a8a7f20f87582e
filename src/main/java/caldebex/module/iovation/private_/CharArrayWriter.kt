/*
 * Builds JSON output in a char buffer that at least doubles when it is full. writeString wraps
 * text in quotes and escapes it, and toString copies out only the part that has been written.
 */
package caldebex.module.iovation.private_

/**
 * Collects JSON text in a growing char array. [writeString] writes a quoted JSON string, escaping
 * quotes, backslashes and control characters.
 */
class CharArrayWriter {
    private var array = CharArray(128)
    private var size = 0

    fun write(text: String) {
        ensureCapacity(text.length)
        text.toCharArray(array, size)
        size += text.length
    }

    fun writeLong(value: Long) = write(value.toString())

    fun writeChar(char: Char) {
        ensureCapacity(1)
        array[size++] = char
    }

    fun writeString(text: String) {
        writeChar('"')
        for (c in text) {
            when (c) {
                '"' -> write("\\\"")
                '\\' -> write("\\\\")
                '\n' -> write("\\n")
                '\r' -> write("\\r")
                '\t' -> write("\\t")
                '\b' -> write("\\b")
                '\u000C' -> write("\\f")
                else -> if (c < ' ') write(String.format("\\u%04x", c.code)) else writeChar(c)
            }
        }
        writeChar('"')
    }

    private fun ensureCapacity(extra: Int) {
        // For example, with 128 slots full and a 300-char write, the buffer grows to 428, because
        // doubling to 256 would not fit the write.
        if (size + extra > array.size) array = array.copyOf(maxOf(array.size * 2, size + extra))
    }

    override fun toString() = String(array, 0, size)
}
