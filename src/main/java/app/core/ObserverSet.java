package app.core;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Holds observers through weak keys, so an observer nobody else references can drop out without
 * removeObserver being called.
 */
public final class ObserverSet implements LifecycleAware {
    public final Set observers;

    public ObserverSet() {
        // The set uses equals and hashCode, which for WeakHashMap-backed sets are usually
        // identity. A given observer is held once.
        this.observers = Collections.newSetFromMap(new WeakHashMap<LifecycleObserver, Boolean>());
    }

    @Override
    public void onStart() {
        // Iterates over a snapshot, so observers may add or remove entries during the callback
        // without breaking the loop.
        for (LifecycleObserver observer : (List<LifecycleObserver>) CollectionUtils.toList(this.observers)) {
            observer.onStart();
        }
    }

    @Override
    public void onPause() {
        for (LifecycleObserver observer : (List<LifecycleObserver>) CollectionUtils.toList(this.observers)) {
            observer.onPause();
        }
    }

    public void clearObservers() {
        this.observers.clear();
    }

    /**
     * Returns a snapshot list. Changing that list leaves the set untouched.
     */
    public List getObservers() {
        return CollectionUtils.toList(this.observers);
    }

    public void addObserver(LifecycleObserver observer) {
        this.observers.add(observer);
    }

    public void removeObserver(LifecycleObserver observer) {
        this.observers.remove(observer);
    }

    @Override
    public void onStop() {
        for (LifecycleObserver observer : (List<LifecycleObserver>) CollectionUtils.toList(this.observers)) {
            observer.onStop();
        }
    }
}
