/*
 * Static helpers that pick Material corner and edge treatments and update the elevation of a
 * view's MaterialShapeDrawable background. The methods that take a view do nothing when its
 * background is some other kind of drawable.
 */
package app.core;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.internal.ViewUtils;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.CutCornerTreatment;
import com.google.android.material.shape.EdgeTreatment;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.RoundedCornerTreatment;

/**
 * Helper class for employing different background renderers.
 */
public abstract class BackgroundHelper {

    /**
     * Code 0 gives a rounded corner and code 1 gives a cut corner. Any other value, for example 7,
     * falls through to createDefault and so also gives a rounded corner.
     */
    public static CornerTreatment createForType(int shadowPaddingId) {
        if (shadowPaddingId == 0) {
            return new RoundedCornerTreatment();
        }
        if (shadowPaddingId != 1) {
            return createDefault();
        }
        return new CutCornerTreatment();
    }

    public static CornerTreatment createDefault() {
        return new RoundedCornerTreatment();
    }

    public static EdgeTreatment createEmpty() {
        return new EdgeTreatment();
    }

    /**
     * The progress value is written straight into the drawable's elevation with no scaling.
     */
    public static void setBackgroundProgress(View view, float progress) {
        Drawable background = view.getBackground();
        if (background instanceof MaterialShapeDrawable) {
            ((MaterialShapeDrawable) background).setElevation(progress);
        }
    }

    public static void syncBackground(View view) {
        Drawable background = view.getBackground();
        if (background instanceof MaterialShapeDrawable) {
            syncBackgroundDrawable(view, (MaterialShapeDrawable) background);
        }
    }

    /**
     * The parent elevation is only needed when the drawable draws an elevation overlay, so the
     * call is skipped otherwise. Run it again whenever the view's ancestors change elevation, or
     * the overlay will be tinted for stale values.
     */
    public static void syncBackgroundDrawable(View view, MaterialShapeDrawable drawable) {
        if (drawable.isElevationOverlayEnabled()) {
            drawable.setParentAbsoluteElevation(ViewUtils.getParentAbsoluteElevation(view));
        }
    }
}
