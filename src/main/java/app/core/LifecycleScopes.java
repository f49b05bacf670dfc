/*
 * Provides a lock-free accessor for a Lifecycle-bound coroutine scope. The scope runs on the main
 * immediate dispatcher under a supervisor job, so one failing child does not cancel its siblings.
 */
package app.core;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleCoroutineScopeImpl;

public abstract class LifecycleScopes {
    // Creates the scope once and publishes it through the lifecycle's atomic reference.
    public static final LifecycleCoroutineScope getLifecycleScope(final Lifecycle lifecycle) {
        LifecycleCoroutineScopeImpl lifecycleCoroutineScopeImpl;
        do {
            LifecycleCoroutineScopeImpl existing = (LifecycleCoroutineScopeImpl) lifecycle.getInternalScopeRef().get();
            if (existing != null) {
                return existing;
            }
            // If another thread publishes first, the compareAndSet fails, this scope is discarded,
            // and the loop rereads the reference and returns the other thread's scope.
            lifecycleCoroutineScopeImpl = new LifecycleCoroutineScopeImpl(lifecycle, kotlinx.coroutines.SupervisorKt.SupervisorJob(null).plus(kotlinx.coroutines.Dispatchers.getMain().getImmediate()));
        } while (!lifecycle.getInternalScopeRef().compareAndSet(null, lifecycleCoroutineScopeImpl));
        // Only the thread whose compareAndSet succeeded reaches this call, so register runs once
        // per lifecycle.
        lifecycleCoroutineScopeImpl.register();
        return lifecycleCoroutineScopeImpl;
    }
}
