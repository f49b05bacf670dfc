/*
 * Process-wide Service slot that starts as a DefaultService; it is volatile, so reassignments are
 * visible across threads.
 */
package app.core;

public abstract class ServiceHolder {
    public static final Service DEFAULT = new DefaultService(null);
    public static volatile
    Service current = ServiceHolder.DEFAULT;

    public static Service getCurrent() {
        return current;
    }
}
