/*
 * Forwards to Canvas.saveLayerAlpha with the same bounds and alpha and returns the save count it
 * gives back.
 */
package app.core;

import android.graphics.Canvas;
import android.os.Build;

public abstract class CanvasCompat {
    public static int saveLayerAlpha(Canvas canvas,float left, float top, float right, float bottom, int alpha){
        int sdk=Build.VERSION.SDK_INT;
        return canvas.saveLayerAlpha(left,top,right,bottom,alpha);
    }
}
