/*
 * Holds only one eagerly created instance, with no state or behavior.
 */
package app.core;

public final class SingletonHolder {
    public static final SingletonHolder INSTANCE;

    static {
        INSTANCE = new SingletonHolder();
    }

}
