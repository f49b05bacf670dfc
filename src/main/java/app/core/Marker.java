/*
 * Empty marker interface; implementing types gain no members.
 */
package app.core;

public interface Marker {
}
