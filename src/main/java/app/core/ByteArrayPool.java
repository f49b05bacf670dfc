/*
 * Adapts plain byte arrays to the pooled-array interface, using array length as the size and
 * reporting a maximum count of one.
 */
package app.core;

public final class ByteArrayPool implements PooledArrayAdapter {
    @Override
    public String getName() {
        return "ByteArrayPool";
    }

    public byte[] newArray(int length) {
        return new byte[length];
    }

    @Override
    public int getSize(Object array) {
        return this.sizeOf((byte[])array);
    }

    public int sizeOf(byte[] array) {
        return array.length;
    }

    @Override
    public int getMaxCount() {
        return 1;
    }
}
