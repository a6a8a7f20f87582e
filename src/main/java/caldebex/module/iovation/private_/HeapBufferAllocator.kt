/*
 * Allocates heap ByteBuffers of the requested size and passes each one through
 * ByteBufferHelper.wrap. Its reset leaves buffers untouched.
 */
package caldebex.module.iovation.private_

import java.nio.ByteBuffer

public object HeapBufferAllocator : BufferAllocator {
    public override fun reset(instance: ByteBuffer) {
    }

    public override fun allocate(size: Int): ByteBuffer {
        return ByteBufferHelper.wrap(ByteBuffer.allocate(size))
    }
}
