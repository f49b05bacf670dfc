package app.core;

/**
 * Exposes one string label for implementing types.
 */
public interface Labeled {
   String getLabel();
}
