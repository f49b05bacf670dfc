package app.core;

/**
 * The callback a StateHolder3 holds.
 */
public interface StateCallback {
}
