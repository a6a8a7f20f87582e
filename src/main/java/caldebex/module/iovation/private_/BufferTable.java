/*
 * Reads a table from a FlatBuffers-style byte buffer. init records where the table and its vtable
 * sit, and the helpers locate fields and vectors by relative offsets from there. init must run
 * before any reader, since every read uses the stored positions.
 */
package caldebex.module.iovation.private_;

import com.google.flatbuffers.Utf8;

import java.nio.ByteBuffer;

public class BufferTable {
    Utf8 utf8 = Utf8.getDefault();

    protected int tablePos;
    private int vtableStart;
    private int vtableSize;
    protected ByteBuffer buffer;

    protected void init(int position, ByteBuffer byteBuffer) {
        this.buffer = byteBuffer;
        if (byteBuffer != null) {
            this.tablePos = position;
            // The table starts with a signed offset back to its vtable, whose first short is the
            // vtable size in bytes.
            this.vtableStart = position - byteBuffer.getInt(position);
            this.vtableSize = this.buffer.getShort(this.vtableStart);
        } else {
            this.tablePos = 0;
            this.vtableStart = 0;
            this.vtableSize = 0;
        }
    }

    protected int getVector(int offset) {
        int fieldPos = offset + this.tablePos;
        // Skips the 4-byte length prefix. With tablePos 100, offset 8 and a stored 20, the length
        // sits at 128 and the data starts at 132.
        return fieldPos + this.buffer.getInt(fieldPos) + 4;
    }

    protected int getVectorLength(int offset) {
        int fieldPos = offset + this.tablePos;
        return this.buffer.getInt(fieldPos + this.buffer.getInt(fieldPos));
    }

    protected int indirect(int offset) {
        return offset + this.buffer.getInt(offset);
    }

    // Reads the vtable entry at the given offset, or 0 when it lies past the vtable
    protected int getOffset(int vtableOffset) {
        return vtableOffset < this.vtableSize ? this.buffer.getShort(this.vtableStart + vtableOffset) : 0;
    }
}
