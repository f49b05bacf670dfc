/*
 * Holds one drawable resource identifier as a constant set in a static initializer.
 */
package app.core;

public abstract class DrawableIds {
    public static final int iconId;

    static {
        iconId = 2131230804;
    }
}
