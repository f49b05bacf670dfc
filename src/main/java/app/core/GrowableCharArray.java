/*
 * Growable char buffer that meets kotlinx.serialization's primitive array builder contract; the
 * three library hooks delegate to size, ensureCapacity and toCharArray. The given array counts as
 * already filled, so appends go after its last element.
 */
package app.core;

import java.util.Arrays;

import kotlin.ranges.RangesKt;
import kotlinx.serialization.internal.PrimitiveArrayBuilder;

public final class GrowableCharArray extends PrimitiveArrayBuilder<char[]> {
    public int length;
    public char[] buffer;

    //ctor
    public GrowableCharArray(char[] current) {
        this.buffer = current;
        this.length = this.buffer.length;
        // Makes room for at least 10: a 4-char start grows to capacity 10 while length stays 4.
        this.ensureCapacity(10);
    }

    public int size() {
        return this.length;
    }

    public void ensureCapacity(int cap) {
        if (this.buffer.length < cap) {
            // Grows to the larger of cap and double the current capacity, so a full buffer of 10
            // asked for 11 becomes 20.
            this.buffer = Arrays.copyOf(this.buffer, RangesKt.coerceAtLeast(cap, this.buffer.length * 2));
        }

    }

    public final void append(char element) {
        this.ensureCapacity(this.size() + 1);
        char[] target = this.buffer;
        int position = this.size();
        this.length = position + 1;
        target[position] = element;
    }

    public char[] toCharArray() {
        char[] source = this.buffer;
        // Copies only the filled part and never the spare capacity.
        return Arrays.copyOf(source, this.size());
    }

    // The library's builder contract, by the JVM names of its Kotlin-internal members.
    @Override
    public int getPosition$kotlinx_serialization_core() {
        return this.size();
    }

    @Override
    public void ensureCapacity$kotlinx_serialization_core(int cap) {
        this.ensureCapacity(cap);
    }

    @Override
    public char[] build$kotlinx_serialization_core() {
        return this.toCharArray();
    }
}
