/*
 * Contract for resolving a string from one string argument and a default string.
 */
package app.core;

public interface StringResolver {
    public String resolve(String s, String defStr);
}
