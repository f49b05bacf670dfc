/*
 * Implementations answer true for each int they let through.
 */
package app.core;

/**
 * A test on an int value (ZeroOrOneFilter accepts 0 and 1).
 */
public interface IntPredicate {
    boolean accepts(int value);
}
