/*
 * Holds one layout resource identifier as a constant set in a static initializer.
 */
package app.core;

public abstract class LayoutIds {
    public static final int layoutIdRes;

    static {
        layoutIdRes = 2131363126;
    }
}
