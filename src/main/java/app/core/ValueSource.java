package app.core;

/**
 * Combines Toggleable, Loadable and ErrorCallback and declares no members of its own.
 */
public interface ValueSource extends Toggleable, Loadable, ErrorCallback {
}
