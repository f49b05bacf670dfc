/*
 * Declares no members of its own; it only extends Marker3.
 */
package app.core;

public interface Component extends Marker3 {
}
