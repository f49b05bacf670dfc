/*
 * Declares no members; only its type can carry meaning for callers.
 */
package app.core;

public abstract class Marker2 {
}
