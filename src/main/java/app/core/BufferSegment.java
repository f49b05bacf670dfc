/*
 * Immutable holder for two byte buffers, a header and a body, plus three long values named offset,
 * length and capacity, each read through a static accessor.
 */
package app.core;

import java.nio.ByteBuffer;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class BufferSegment {
    public final ByteBuffer header;
    public final long offset;
    public final long length;
    public final long capacity;
    public final ByteBuffer body;

    // The marker parameter is not used.
    public BufferSegment(ByteBuffer header, long offset, long length, long capacity, ByteBuffer body, DefaultConstructorMarker marker) {
        // Both buffers are stored by reference, so changes made to their contents or positions
        // elsewhere are visible through this segment.
        this.header = header;
        this.offset = offset;
        this.length = length;
        this.capacity = capacity;
        this.body = body;
    }

    /**
     * Each static accessor takes the segment as an argument and returns one field with no checks,
     * so a null segment throws NullPointerException.
     */
    public static long offsetOf(BufferSegment bufferSegment) {
        return bufferSegment.offset;
    }

    public static long lengthOf(BufferSegment bufferSegment) {
        return bufferSegment.length;
    }

    public static long capacityOf(BufferSegment bufferSegment) {
        return bufferSegment.capacity;
    }

    public static ByteBuffer headerOf(BufferSegment bufferSegment) {
        return bufferSegment.header;
    }

    public static ByteBuffer bodyOf(BufferSegment bufferSegment) {
        return bufferSegment.body;
    }
}
