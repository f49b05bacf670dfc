/*
 * Static helpers that forward PopupWindow calls through nested holder classes named for an API
 * level. The outer methods pass their arguments through unchanged.
 */
package app.core;

import android.view.View;
import android.widget.PopupWindow;

public abstract class PopupWindowCompat {

    public static void setOverlapAnchor(PopupWindow popupWindow, boolean bool) {
        PopupWindowCompat.Api23Impl.setOverlapAnchor(popupWindow, bool);
    }

    public static void setWindowLayoutType(PopupWindow popupWindow, int n) {
        PopupWindowCompat.Api23Impl.setWindowLayoutType(popupWindow, n);
    }

    /**
     * The last int is the gravity used to align the drop-down against the anchor view; n and i are
     * the x and y offsets.
     */
    public static void showAsDropDown(PopupWindow popupWindow, View view, int n, int i, int n2) {
        PopupWindowCompat.Api19Impl.showAsDropDown(popupWindow, view, n, i, n2);
    }

    public abstract static class Api19Impl {

        public static void showAsDropDown(PopupWindow popupWindow, View view, int n, int i, int n2) {
            popupWindow.showAsDropDown(view, n, i, n2);
        }
    }

    /**
     * Groups the overlap-anchor and window-layout-type accessors, which PopupWindow provides from
     * API level 23.
     */
    public abstract static class Api23Impl {

        public static boolean getOverlapAnchor(PopupWindow popupWindow) {
            return popupWindow.getOverlapAnchor();
        }

        public static int getWindowLayoutType(PopupWindow popupWindow) {
            return popupWindow.getWindowLayoutType();
        }

        public static void setOverlapAnchor(PopupWindow popupWindow, boolean bool) {
            popupWindow.setOverlapAnchor(bool);
        }

        public static void setWindowLayoutType(PopupWindow popupWindow, int n) {
            popupWindow.setWindowLayoutType(n);
        }
    }
}
