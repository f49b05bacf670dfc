/*
 * Immutable pair in which either slot may hold the Absent sentinel instead of a value, so null can
 * be stored as a real value. The with methods return new pairs and never change this one.
 */
package app.core;

public final class OptionalPair {
    public final Object first;
    public final Object second;

    public OptionalPair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public OptionalPair(Object first) {
        this(first, Absent.INSTANCE);
    }

    public OptionalPair() {
        this(Absent.INSTANCE, Absent.INSTANCE);
    }

    public final boolean hasSecond() {
        // Identity comparison with the shared Absent instance tells a missing slot apart from one
        // holding null.
        return second != Absent.INSTANCE;
    }

    public final boolean hasFirst() {
        return first != Absent.INSTANCE;
    }

    public final Object getFirst() {
        return first;
    }

    public final Object getSecond() {
        return second;
    }

    public final OptionalPair withSecond(Object second) {
        return new OptionalPair(first, second);
    }

    public final OptionalPair withFirst(Object first) {
        return new OptionalPair(first, second);
    }
}
