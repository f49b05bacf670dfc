/*
 * Callback interface that receives new bounds as a Rect.
 */
package app.core;

import android.graphics.Rect;

public interface BoundsListener {
    void onBoundsChanged(Rect rect);
}
