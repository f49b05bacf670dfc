/*
 * Single-method interface exposing a value as an untyped Object.
 */
package app.core;

public interface ValueHolder2 {
    Object getValue();
}
