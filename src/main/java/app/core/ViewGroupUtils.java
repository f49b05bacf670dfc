/*
 * Finds a descendant view's bounds in an ancestor group's coordinates by building a matrix from
 * the child up to the group and mapping the rectangle through it. Each thread reuses one Matrix
 * and one RectF from thread-locals, so calls allocate only the first time on that thread.
 */
package app.core;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public abstract class ViewGroupUtils {
    public static final ThreadLocal<Matrix> MATRIX_CACHE = new ThreadLocal();
    public static final ThreadLocal<RectF> RECT_F_CACHE = new ThreadLocal();

    public static void getBoundsInGroup(ViewGroup group, View child, Rect bounds) {
        bounds.set(0, 0, child.getWidth(), child.getHeight());

        ViewGroupUtils.transformRectToGroup(group, child, bounds);
    }

    public static void transformMatrixToAncestor(ViewParent ancestor, View child, Matrix matrix) {
        ViewParent parent = child.getParent();

        // Recursion stops at the group or at a parent that is not a View, so the group's own
        // scroll is never applied.
        if ((parent instanceof View) && (parent != ancestor)) {
            View parentView = (View) parent;
            // Recursing first puts the ancestors' steps outermost. A child point is moved by the
            // child's own transform, then by its left and top, then by minus the parent's scroll.
            // A child at 10,20 inside an intermediate parent placed at 0,0 and scrolled by 0,5
            // maps its origin to 10,15.
            transformMatrixToAncestor(ancestor, parentView, matrix);
            matrix.preTranslate(-parentView.getScrollX(), -parentView.getScrollY());
        }

        matrix.preTranslate(child.getLeft(), child.getTop());

        if (!child.getMatrix().isIdentity()) {
            matrix.preConcat(child.getMatrix());
        }
    }

    public static void transformRectToGroup(ViewGroup group, View child, Rect bounds) {
        Matrix matrix = MATRIX_CACHE.get();

        if (matrix == null) {
            matrix = new Matrix();
            MATRIX_CACHE.set(matrix);
        } else {
            // The cached matrix is reset because it still holds the previous call's transform.
            matrix.reset();
        }

        transformMatrixToAncestor(group, child, matrix);

        RectF boundsF = RECT_F_CACHE.get();

        if (boundsF == null) {
            boundsF = new RectF();
            RECT_F_CACHE.set(boundsF);
        }

        boundsF.set(bounds);
        matrix.mapRect(boundsF);
        // Adding 0.5 before the cast rounds half up for positive values; for example, 10.5 becomes
        // 11 and 10.4 becomes 10.
        bounds.set((int) (boundsF.left + 0.5f), (int) (boundsF.top + 0.5f), (int) (boundsF.right + 0.5f),
                (int) (boundsF.bottom + 0.5f));
    }
}
