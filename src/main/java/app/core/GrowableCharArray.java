package app.core;

import java.util.Arrays;

public final class GrowableCharArray extends PrimitiveList {
    public int length;
    public char[] buffer;

    //ctor
    public GrowableCharArray(char[] current) {
        // Wraps the given array without copying and counts all of it as content. Capacity then
        // becomes at least 10, e.g. an empty array grows to 10.
        this.buffer = current;
        this.length = this.buffer.length;
        this.ensureCapacity(10);
    }

    @Override
    public int size() {
        return this.length;
    }

    @Override
    public void ensureCapacity(int cap) {
        if (this.buffer.length < cap) {
            // Grows to the larger of cap and double the current length. For example, length 10
            // with cap 11 becomes 20.
            this.buffer = Arrays.copyOf(this.buffer, CollectionUtils.coerceAtLeast(cap, this.buffer.length * 2));
        }

    }

    /**
     * Grows the buffer first, so the write at position size() stays in bounds.
     */
    public final void append(char element) {
        PrimitiveList.ensureCapacity$default(this, 0, 1, (Object)null);
        char[] target = this.buffer;
        int position = this.size();
        this.length = position + 1;
        target[position] = element;
    }

    @Override
    public char[] toCharArray() {
        char[] source = this.buffer;
        return Arrays.copyOf(source, this.size());
    }
}
