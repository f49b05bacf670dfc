/*
 * Empty abstract base class whose only member is a public no-argument constructor.
 */
package app.core;

public abstract class BaseMarker {

    public BaseMarker() {
    }
}
