/*
 * Resolves a string key to an object.
 */
package app.core;

public interface Lookup {
    Object find(String str);
}
