/*
 * Writes scalar values as text into a CharArrayWriter and keeps a first-item flag that starts
 * true. Subclasses reset the flag through setFirst, markFirst or markNotFirst, and can override
 * the empty beginObject and endObject.
 */
package caldebex.module.iovation.private_

// Writes values through [writer] and tracks whether the next item is the first one.
open class JsonValueWriter(@JvmField val writer: CharArrayWriter) {
    private var first = true

    protected fun setFirst(v: Boolean) {
        first = v
    }

    open fun beginObject() {

    }

    /**
     * Writes the literal text true or false.
     */
    open fun writeBoolean(value: Boolean) {
        writer.write(value.toString())
    }

    /**
     * Byte, Int and Short are widened to Long so that every integer goes through writer.writeLong.
     */
    open fun writeByte(value: Byte) {
        writer.writeLong(value.toLong())
    }

    open fun writeDouble(value: Double) {
        writer.write(value.toString())
    }

    open fun writeFloat(value: Float) {
        writer.write(value.toString())
    }

    open fun writeInt(value: Int) {
        writer.writeLong(value.toLong())
    }

    open fun writeLong(value: Long) {
        writer.writeLong(value)
    }

    open fun writeShort(value: Short) {
        writer.writeLong(value.toLong())
    }

    open fun writeString(value: String) {
        writer.writeString(value)
    }

    open fun endObject() {

    }

    open fun markFirst() {
        first = true
    }

    open fun markNotFirst() {
        first = false
    }


    fun writeChar(value: Char) {
        writer.writeChar(value)
    }

    fun isFirst(): Boolean =
        first

    fun writeRaw(value: String) {
        writer.write(value)
    }
}
