/*
 * Contract for a fixed-capacity buffer that reports its size and count and can be reset.
 */
package app.core;

public interface BoundedBuffer {

    int getCapacity();

    int getSize();

    void reset();

    boolean isEmpty();

    int getCount();

}
