/*
 * Holds a weak reference to a data binding, registered with a reference queue, along with a local
 * id, a listener and the object currently observed. setTarget swaps the observed object by
 * removing the listener from the old one before adding it to the new one. getBinding detaches from
 * the target once the binding has been collected.
 */
package app.core;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public class BindingReference extends WeakReference<ViewDataBinding> {
    public final int localId;
    public final TargetObserver listener;
    public Object target;

    public BindingReference(ViewDataBinding viewDataBinding, int localId, TargetObserver listener, ReferenceQueue<ViewDataBinding> referenceQueue) {
        super(viewDataBinding, referenceQueue);
        this.localId = localId;
        this.listener = listener;
    }

    public ViewDataBinding getBinding() {
        ViewDataBinding binding = get();
        if (binding == null) {
            // Once the binding is gone, the target is detached so the listener stops watching it.
            unregister();
        }
        return binding;
    }

    public Object getTarget() {
        return this.target;
    }

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        this.listener.setLifecycleOwner(lifecycleOwner);
    }

    public void setTarget(Object obj) {
        // Unregistering first means a replaced target never keeps the listener; passing null just
        // clears the target.
        unregister();
        this.target = obj;
        if (obj != null) {
            this.listener.addListener(obj);
        }
    }

    /**
     * Returns true only if a target was set and its listener was removed. The target is cleared
     * either way, so a second call returns false.
     */
    public boolean unregister() {
        boolean removed;
        Object obj = this.target;
        if (obj != null) {
            this.listener.removeListener(obj);
            removed = true;
        } else {
            removed = false;
        }
        this.target = null;
        return removed;
    }
}
