/*
 * Abstract holder of content with a capacity that subclasses grow on request, plus a static bridge
 * supplying a default requested capacity.
 */
package app.core;

public abstract class Buffer {
    public static void ensureCapacity$default(Buffer buffer, int i, int mask, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: ensureCapacity");
        }
        // With bit 1 of mask set, the request becomes the current capacity plus one, and i is
        // ignored.
        buffer.ensureCapacity((mask & 1) != 0 ? buffer.getCapacity() + 1 : i);
    }

    public abstract Object getContent();

    public abstract void ensureCapacity(int i);

    public abstract int getCapacity();
}
