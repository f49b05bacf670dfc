/*
 * Empty final implementation of MarkerType with no state or behaviour.
 */
package app.core;

public final class PlaceholderMarker implements MarkerType {
}
