/*
 * A mutable holder that groups a lock object, a list of items and an optional callback, each with
 * a getter and most with a setter.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

public final class StateHolder3 {
    public Object lock;
    public StateCallback callback;
    public List items;

    public StateHolder3() {
        super();
        this.lock = new Object();
        // Each holder starts with its own lock object, an empty item list and a null callback.
        this.items = new ArrayList();
    }

    public final Object getLock() {
        return this.lock;
    }

    public final List getItems() {
        return this.items;
    }

    public final StateCallback getCallback() {
        return this.callback;
    }

    public final void setLock(Object lock) {
        this.lock = lock;
    }

    public final void setCallback(StateCallback callback) {
        this.callback = callback;
    }
}
