/*
 * Holds one layout resource id, assigned in a static initializer.
 */
package app.core;

public abstract class LayoutIds2 {
    public static final int LAYOUT;

    static {
        LAYOUT = 2130968725;
    }
}
