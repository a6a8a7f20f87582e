/*
 * Collects shorts in a growable array that starts from the given data. append adds one value at a
 * time, and toArray returns a copy trimmed to size. Whenever ensureCapacity grows the buffer, it
 * at least doubles it.
 */
package caldebex.module.iovation.private_

public class ShortArrayBuilder(bufferWithData: ShortArray) : PrimitiveBufferBuilder<ShortArray>() {

    private var buffer: ShortArray

    override var size: Int
        private set

    init {
        this.buffer = bufferWithData
        this.size = bufferWithData.size

        // A 4-element start grows to max(10, 8) = 10 slots, while arrays of 10 or more stay full.
        ensureCapacity(10)
    }

    override fun ensureCapacity(requestedSize: Int) {
        if (buffer.size < requestedSize) {
            buffer = buffer.copyOf(
                requestedSize.coerceAtLeast(
                    buffer.size * 2
                )
            )
        }
    }

    public fun append(s: Short) {
        ensureExtraCapacity()
        buffer[size++] = s
    }
    override fun toArray(): ShortArray = buffer.copyOf(size)
}
