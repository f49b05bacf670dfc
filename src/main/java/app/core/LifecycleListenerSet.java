/*
 * Tracks lifecycle listeners and the current started and destroyed flags. It replays the current
 * state to each new listener and broadcasts later changes to all registered ones. Listeners are
 * held through a WeakHashMap-backed set, so one no longer referenced elsewhere drops out without
 * removeListener.
 */
package app.core;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.util.Util;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;

public class LifecycleListenerSet implements Lifecycle {
    public final Set listeners;
    public boolean started;
    public boolean destroyed;

    public LifecycleListenerSet() {
        Set newSet = Collections.newSetFromMap(new WeakHashMap());
        listeners = newSet;
    }

    @Override
    public void addListener(LifecycleListener listener) {
        listeners.add(listener);
        // A new listener gets the current state at once. Destroyed wins over started, and a set
        // that has not started reports onStop.
        if (destroyed) {
            listener.onDestroy();
        }
        else if (started) {
            listener.onStart();
        }
        else {
            listener.onStop();
        }
    }

    @Override
    public void removeListener(LifecycleListener listener) {
        listeners.remove(listener);
    }

    public void onDestroy() {
        destroyed = true;
        // Iterating a snapshot lets listeners add or remove themselves during the callback without
        // disturbing the loop; the same holds in onStart and onStop.
        Iterator iterator = Util.getSnapshot(listeners).iterator();

        while (iterator.hasNext()) {
            ((LifecycleListener) iterator.next()).onDestroy();
        }
    }

    public void onStart() {
        started = true;
        Iterator iterator = Util.getSnapshot(listeners).iterator();

        while (iterator.hasNext()) {
            ((LifecycleListener) iterator.next()).onStart();
        }
    }

    public void onStop() {
        started = false;
        Iterator iterator = Util.getSnapshot(listeners).iterator();

        while (iterator.hasNext()) {
            ((LifecycleListener) iterator.next()).onStop();
        }
    }
}
