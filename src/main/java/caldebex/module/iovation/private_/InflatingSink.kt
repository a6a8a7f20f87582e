package caldebex.module.iovation.private_

import java.io.Closeable
import java.io.IOException
import java.util.zip.Inflater
import okio.Buffer
import okio.InflaterSource

/**
 * Inflates raw DEFLATE data held in a [Buffer], writing the result back into that buffer.
 */
internal class InflatingSink(
    private val noContextTakeover: Boolean,
) : Closeable {
    private val inputBuffer = Buffer()
    private val inflater: Inflater = Inflater(true)
    private val inflaterSource: InflaterSource = InflaterSource(inputBuffer, inflater)

    @Throws(IOException::class)
    fun inflate(buffer: Buffer) {
        // The input buffer must be empty, so a previous inflate must have consumed everything.
        require(inputBuffer.size == 0L)
        if (noContextTakeover) {
           inflater.reset()
        }
        inputBuffer.writeAll(buffer)
        // Append the 0x0000FFFF trailer before inflating.
        inputBuffer.writeInt(0xffff)

        // Loops until the inflater has consumed every byte written, including the four trailer
        // bytes. For example, 100 input bytes mean bytesRead must grow by 104.
        val expectedBytesRead: Long = inflater.bytesRead + inputBuffer.size
        do {
            inflaterSource.readOrInflate(buffer, Long.MAX_VALUE)
        } while (inflater.bytesRead < expectedBytesRead)
    }

    @Throws(IOException::class)
    override fun close() = inflaterSource.close()

}
