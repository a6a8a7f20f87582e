package caldebex.module.iovation.private_;

import com.google.flatbuffers.Utf8;

import java.nio.ByteBuffer;

public class BufferTable {
    Utf8 helper = Utf8.getDefault();

    protected int tablePos;
    private int vtableStart;
    private int vtableSize;
    protected ByteBuffer buffer;

    protected void init(int i, ByteBuffer byteBuffer) {
        this.buffer = byteBuffer;
        if (byteBuffer != null) {
            this.tablePos = i;
            // The table's first int is an offset back to its vtable, and the vtable's first short
            // is its size in bytes.
            this.vtableStart = i - byteBuffer.getInt(i);
            this.vtableSize = this.buffer.getShort(this.vtableStart);
        } else {
            this.tablePos = 0;
            this.vtableStart = 0;
            this.vtableSize = 0;
        }
    }

    protected int getVector(int i) {
        int i2 = i + this.tablePos;
        // This follows the stored offset and skips the 4-byte length prefix. For example, tablePos
        // 100, field 8 and stored 12 give 108 + 12 + 4 = 124.
        return i2 + this.buffer.getInt(i2) + 4;
    }

    protected int getVectorLength(int i) {
        int i2 = i + this.tablePos;
        return this.buffer.getInt(i2 + this.buffer.getInt(i2));
    }

    protected int indirect(int i) {
        return i + this.buffer.getInt(i);
    }

    // Reads the vtable entry at the given offset, or 0 when it lies past the vtable
    protected int getOffset(int i) {
        return i < this.vtableSize ? this.buffer.getShort(this.vtableStart + i) : 0;
    }
}
