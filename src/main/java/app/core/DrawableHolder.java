/*
 * Lets an object expose a Drawable icon that callers can read and replace.
 */
package app.core;

import android.graphics.drawable.Drawable;

public interface DrawableHolder {
    Drawable getIcon();

    void setIcon(Drawable drawable);
}
