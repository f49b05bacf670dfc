package app.core;

/**
 * The value a StateOwnerImpl holds.
 */
public interface StateMarker {
}
