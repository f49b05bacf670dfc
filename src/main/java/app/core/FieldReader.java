package app.core;

/**
 * Marker for the sources FieldAccessor.readFrom reads a target's fields from.
 */
public interface FieldReader {
}
