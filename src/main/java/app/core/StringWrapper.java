/*
 * An immutable holder of one string in a public final field, with no other behaviour.
 */
package app.core;

/**
 * Holds one String: what StringWrapperCreator reads from a safe-parcel's field 2, and what
 * WrappedStringIterator makes of each string of its source.
 */
public final class StringWrapper {
    public final String value;

    public StringWrapper(String value) {
        this.value = value;
    }
}
