/*
 * Holds four shared ThreadLocal slots and a constant false flag, so isEnabled always returns
 * false.
 */
package app.core;

public abstract class ThreadLocalPool {
    public static final boolean enabled = false;

    public static final ThreadLocal[] threadLocals = {new ThreadLocal(), new ThreadLocal(), new ThreadLocal(), new ThreadLocal()};

    public static final boolean isEnabled() {
        return enabled;
    }
}
