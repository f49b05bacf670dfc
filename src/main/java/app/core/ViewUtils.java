package app.core;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

public abstract class ViewUtils {

    /**
     * Makes sure value is within the specified range.
     */
    public static float clamp(final float value, final float max, final float min) {
        return Math.min(Math.max(value, min), max);
    }

    /**
     * Returns the x-position of the provided view.
     */
    public static float getLocationX(final View view) {
        final int[] location = new int[]{(int) view.getX(), 0};
        ((View) view.getParent()).getLocationInWindow(location);
        return location[0] + view.getX();
    }

    /**
     * Returns the y-position of the provided view.
     */
    public static float getLocationY(final View view) {
        final int[] location = new int[]{0, (int) view.getY()};
        ((View) view.getParent()).getLocationInWindow(location);
        return location[1] + view.getY();
    }

    /**
     * Sets the background of view to the provided drawable.
     */
    public static void setBackground(final View view, final Drawable drawable) {
        int sdkInt = Build.VERSION.SDK_INT;
        view.setBackground(drawable);
    }
}
