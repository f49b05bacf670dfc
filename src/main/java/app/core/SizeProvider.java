/*
 * Anything that can report its size as a single int.
 */
package app.core;

public interface SizeProvider {
    int getSize();
}
