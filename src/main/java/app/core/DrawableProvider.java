/*
 * Supplies a Drawable for an integer key.
 */
package app.core;

import android.graphics.drawable.Drawable;

public interface DrawableProvider {
    Drawable getDrawable(int i);
}
