/*
 * An empty abstract base class whose only member is a no-argument constructor.
 */
package app.core;

public abstract class BaseHolder {
    public BaseHolder() {
        super();
    }

}
