/*
 * Finds an embedded flatbuffer block in a big-endian binary and returns it parsed as a
 * MetadataList. findMetadataRange reads forward through a BoxReader: first a table directory to
 * reach the table tagged 'meta', then that table's data maps to reach the 'Emji' or 'emji' entry.
 * It returns the entry's absolute offset and length. parseMetadataBuffer then moves a duplicate
 * buffer to that offset, so the caller's buffer position is left alone.
 */
package app.core;

import androidx.emoji2.text.flatbuffer.MetadataList;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class Mp4MetadataParser {

    public interface BoxReader {
        long getPosition();

        int readInt();

        int readUnsignedShort();

        long readUnsignedInt();

        void skip(int i);
    }

    public static class Range {
        /**
         * Byte count of the block.
         */
        public final long length;
        /**
         * Absolute byte position of the block from the start of the data.
         */
        public final long offset;

        public Range(long j, long j2) {
            this.offset = j;
            this.length = j2;
        }

        public long getOffset() {
            return this.offset;
        }
    }

    public static class ByteBufferBoxReader implements BoxReader {
        public final ByteBuffer buffer;

        public ByteBufferBoxReader(ByteBuffer byteBuffer) {
            this.buffer = byteBuffer;
            // Forces big-endian reads on the wrapped buffer. Here that buffer is always the
            // duplicate made in parseMetadataBuffer.
            byteBuffer.order(ByteOrder.BIG_ENDIAN);
        }

        @Override // app.core.Mp4MetadataParser.BoxReader
        public int readInt() {
            return this.buffer.getInt();
        }

        @Override // app.core.Mp4MetadataParser.BoxReader
        public void skip(int i) {
            // Moves relative to the current position. ByteBuffer rejects a target below zero or
            // past the limit with IllegalArgumentException. Reads past the limit throw
            // BufferUnderflowException rather than IOException.
            ByteBuffer byteBuffer = this.buffer;
            ((Buffer) byteBuffer).position(byteBuffer.position() + i);
        }

        @Override // app.core.Mp4MetadataParser.BoxReader
        public long readUnsignedInt() {
            return Mp4MetadataParser.unsignedInt(this.buffer.getInt());
        }

        @Override // app.core.Mp4MetadataParser.BoxReader
        public long getPosition() {
            return this.buffer.position();
        }

        @Override // app.core.Mp4MetadataParser.BoxReader
        public int readUnsignedShort() {
            return Mp4MetadataParser.unsignedShort(this.buffer.getShort());
        }
    }

    public static int unsignedShort(short s) {
        // Widens without sign extension. For example, a short of -1 becomes 65535.
        return s & 65535;
    }

    public static MetadataList parseMetadataBuffer(ByteBuffer byteBuffer) throws IOException {
        ByteBuffer duplicate = byteBuffer.duplicate();
        // Only the offset of the returned range is used to position the buffer.
        Range findMetadataRange = findMetadataRange(new ByteBufferBoxReader(duplicate));
        ((Buffer) duplicate).position((int) findMetadataRange.getOffset());
        return MetadataList.getRootAsMetadataList(duplicate);
    }

    public static Range findMetadataRange(BoxReader boxReader) throws IOException {
        // Skips the leading 4-byte field. The 16-bit table count follows it.
        boxReader.skip(4);
        int readUnsignedShort = boxReader.readUnsignedShort();
        // A count above 100 is rejected as unreadable data.
        if (readUnsignedShort <= 100) {
            // Skips the 6 bytes between the count and the first 16-byte table record.
            boxReader.skip(6);
            long j = -1;
            long j2 = -1;
            // Each record is a tag, 4 skipped bytes, a 32-bit absolute table offset and 4 more
            // skipped bytes. The loop stops at the first 'meta' tag.
            for (int i = 0; i < readUnsignedShort; i++) {
                int readInt = boxReader.readInt();
                boxReader.skip(4);
                long tableOffset = boxReader.readUnsignedInt();
                boxReader.skip(4);
                // 'meta' table tag
                if (1835365473 == readInt) {
                    j2 = tableOffset;
                    break;
                }
            }
            if (j2 != -1) {
                // Jumps forward from the current position to the 'meta' table's absolute offset.
                boxReader.skip((int) (j2 - boxReader.getPosition()));
                // Skips 12 header bytes to reach the 32-bit count of data maps.
                boxReader.skip(12);
                long readUnsignedInt = boxReader.readUnsignedInt();
                // Each data map is 12 bytes: a tag, an offset relative to the 'meta' table, and a
                // length.
                for (int i2 = 0; i2 < readUnsignedInt; i2++) {
                    int readInt2 = boxReader.readInt();
                    long readUnsignedInt2 = boxReader.readUnsignedInt();
                    long readUnsignedInt3 = boxReader.readUnsignedInt();
                    // 'Emji' or 'emji' data tag
                    if (1164798569 == readInt2 || 1701669481 == readInt2) {
                        j = readUnsignedInt3;
                        // Turns the relative offset into an absolute one. For example, a table at
                        // 1000 and a map offset of 200 with length 50 give Range(1200, 50).
                        j2 += readUnsignedInt2;
                        break;
                    }
                }
                if (j != -1) {
                    return new Range(j2, j);
                }
            }
            // Thrown when no 'meta' table is listed or when it has no 'Emji' or 'emji' map.
            throw new IOException("Cannot read metadata.");
        }
        throw new IOException("Cannot read metadata.");
    }

    public static long unsignedInt(int i) {
        // For example, an int of -1 becomes 4294967295.
        return i & 4294967295L;
    }
}
