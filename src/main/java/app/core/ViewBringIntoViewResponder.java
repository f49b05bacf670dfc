/*
 * Answers bring-into-view requests by shifting the requested rectangle by the layout's root
 * position and asking the Android view to show it on screen. It finishes without suspending and
 * returns Unit.
 */
package app.core;

import android.view.View;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;

public final class ViewBringIntoViewResponder implements BringIntoViewHandler {
    public final View view;

    public ViewBringIntoViewResponder(View view) {
        this.view = view;
    }

    @Override
    public Object bringIntoView(PositionedLayout layoutCoordinates, Function0 rect, Continuation uncompletedContinuation) {
        long rootOffset = NodeCoordinatesUtil.getCenterInRoot(layoutCoordinates);
        // The rectangle comes from a lambda and may be null, in which case no request is made.
        Rect2 rect2 = (Rect2) rect.invoke();
        if (rect2 != null) {
            rect2 = rect2.translateBy(rootOffset);
            if (rect2 != null) {
                // The false argument marks the request as not immediate, so the view may scroll
                // smoothly.
                this.view.requestRectangleOnScreen(BringIntoViewUtils.boundsToRect(rect2), false);
            }
        }

        return Unit.INSTANCE;
    }
}
