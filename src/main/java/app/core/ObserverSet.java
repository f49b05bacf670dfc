/*
 * Tracks Glide Targets in a weakly keyed set and passes the lifecycle start, stop and destroy
 * events on to each one. Each of these loops, and getObservers, works on a snapshot list, so a
 * Target can add or remove observers during its callback without disturbing the iteration.
 */
package app.core;

import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Util;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public final class ObserverSet implements LifecycleListener {
    public final Set observers;

    public ObserverSet() {
        // WeakHashMap keys let a Target that is no longer referenced anywhere else drop out of the
        // set without a call to removeObserver.
        this.observers = Collections.newSetFromMap(new WeakHashMap<Target, Boolean>());
    }

    @Override
    public void onStart() {
        for (Target observer : (List<Target>) Util.getSnapshot(this.observers)) {
            observer.onStart();
        }
    }

    @Override
    public void onDestroy() {
        for (Target observer : (List<Target>) Util.getSnapshot(this.observers)) {
            observer.onDestroy();
        }
    }

    public void clearObservers() {
        this.observers.clear();
    }

    public List getObservers() {
        return Util.getSnapshot(this.observers);
    }

    public void addObserver(Target observer) {
        this.observers.add(observer);
    }

    public void removeObserver(Target observer) {
        this.observers.remove(observer);
    }

    @Override
    public void onStop() {
        for (Target observer : (List<Target>) Util.getSnapshot(this.observers)) {
            observer.onStop();
        }
    }
}
