/*
 * Declares one no-argument getter that returns an untyped value.
 */
package app.core;

public interface ValueProvider3 {

    Object get();
}
