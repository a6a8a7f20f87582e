package caldebex.module.iovation.private_

import java.nio.ByteBuffer

public object HeapBufferAllocator : BufferAllocator {
    public override fun reset(instance: ByteBuffer) {
        Unit
    }

    /**
     * Heap-backed buffer; a negative size makes ByteBuffer.allocate throw
     * IllegalArgumentException.
     */
    public override fun allocate(size: Int): ByteBuffer {
        val buffer = ByteBuffer.allocate(size)
        val wrap = ByteBufferHelper.wrap(buffer)
        return wrap
    }
}
