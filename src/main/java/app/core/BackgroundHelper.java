package app.core;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Helper class for employing different background renderers.
 */
public abstract class BackgroundHelper {

    /**
     * 0 gives RoundCorner and 1 gives CutCorner. Any other value falls back to createDefault,
     * which is also RoundCorner.
     */
    public static CornerShape createForType(int shadowPaddingId) {
        if (shadowPaddingId == 0) {
            return new RoundCorner();
        }
        if (shadowPaddingId != 1) {
            return createDefault();
        }
        return new CutCorner();
    }

    public static CornerShape createDefault() {
        return new RoundCorner();
    }

    public static EdgeShape createEmpty() {
        return new EdgeShape();
    }

    /**
     * Does nothing unless the background is a ShapeBackgroundDrawable.
     */
    public static void setBackgroundProgress(View view, float progress) {
        Drawable background = view.getBackground();
        if (background instanceof ShapeBackgroundDrawable) {
            ((ShapeBackgroundDrawable) background).setProgress(progress);
        }
    }

    /**
     * Other background types are left untouched.
     */
    public static void syncBackground(View view) {
        Drawable background = view.getBackground();
        if (background instanceof ShapeBackgroundDrawable) {
            syncBackgroundDrawable(view, (ShapeBackgroundDrawable) background);
        }
    }

    public static void syncBackgroundDrawable(View view, ShapeBackgroundDrawable drawable) {
        // The offset is computed and applied only when the drawable reports that it uses the
        // parent offset.
        if (drawable.usesParentOffset()) {
            drawable.applyOffset(ViewOffsets.compute(view));
        }
    }
}
