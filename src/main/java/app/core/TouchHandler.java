/*
 * A handler interface that takes a view and a touch event and returns a boolean, plus a hierarchy
 * of event classes with no members.
 */
package app.core;

import android.view.View;

public abstract interface TouchHandler {
    boolean handle(View view, TouchEvent touchEvent);

    /**
     * Classes nested in an interface are implicitly public and static, so these can be subclassed
     * anywhere without a TouchHandler instance.
     */
    public abstract class TouchEvent {


    }

    public abstract class LongPressEvent extends TouchEvent {

        public LongPressEvent() {
        }


    }
    public abstract class TapEvent extends TouchEvent {

        public TapEvent() {}
    }

    public abstract class ScrollEvent extends TouchEvent {
        public ScrollEvent() {
        }

    }

    public abstract class RotateEvent extends TouchEvent {
        public RotateEvent() {
        }

    }

    public abstract class PinchEvent extends TouchEvent {
        public PinchEvent() {
        }
    }

    public abstract class FlingEvent extends TouchEvent {
        public FlingEvent() {
        }
    }

    public abstract class SwipeEvent extends TouchEvent {
        public SwipeEvent() {
        }

    }
}
