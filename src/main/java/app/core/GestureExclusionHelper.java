/*
 * Removes a view's whole width-by-height area, starting at its top-left corner, from system
 * gestures by setting a single exclusion rectangle.
 */
package app.core;

import android.graphics.Rect;
import android.view.View;

public final class GestureExclusionHelper extends GestureExclusionBase {
    public GestureExclusionHelper() {
        super();
    }

    @Override
    public void applyExclusion(View view, int width, int height) {
        view.setSystemGestureExclusionRects(Lists.listOf(new Rect[]{new Rect(0, 0, width, height)}));
    }
}
