/*
 * Declares a StateOwner implementation that adds no fields or methods.
 */
package app.core;

public final class EmptyMarker2 implements StateOwner {
}
