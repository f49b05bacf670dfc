/*
 * Interface with no methods, usable only as a type marker.
 */
package app.core;

public interface EmptyMarker3 {
}
