/*
 * A single method that takes an int count and returns an untyped result.
 */
package app.core;

/**
 * A sequence that hands out a slice of itself by a count (EmptyIterable gives itself back).
 */
public interface SliceableSequence {
    Object withIndex(int count);
}
