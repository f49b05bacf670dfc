/*
 * Wraps a Cancellable in one that holds it only through a weak reference.
 */
package app.core;

import java.lang.ref.WeakReference;

public abstract class WeakListeners {
    public static final Cancellable wrapWeak(final Cancellable request) {
        final WeakReference reference = new WeakReference(request);
        return new Cancellable() {
            @Override
            public void cancel() {
                // Once the original has been garbage collected, cancel does nothing.
                Cancellable target = (Cancellable)reference.get();
                if (target != null) {
                    target.cancel();
                }

            }
        };
    }
}
