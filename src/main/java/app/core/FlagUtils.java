/*
 * Provides checkFlag, which takes a boolean and returns without acting on it.
 */
package app.core;

public abstract class FlagUtils {
    public static final void checkFlag(boolean flag) {}
}
