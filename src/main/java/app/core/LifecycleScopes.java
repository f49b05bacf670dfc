package app.core;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleCoroutineScopeImpl;

public abstract class LifecycleScopes {
    // Creates the scope once and publishes it through the lifecycle's atomic reference.
    public static final LifecycleScope getLifecycleScope(final Lifecycle lifecycle) {
        LifecycleCoroutineScopeImpl lifecycleCoroutineScopeImpl;
        // If another thread publishes first, its scope is returned on the next pass and ours is
        // dropped.
        do {
            LifecycleCoroutineScopeImpl existing = (LifecycleCoroutineScopeImpl) lifecycle.c().get();
            if (existing != null) {
                return existing;
            }
            lifecycleCoroutineScopeImpl = new LifecycleCoroutineScopeImpl(lifecycle, WrapperFactory.createSupervisorJob$default(null, 1, null).plus(CoroutineDispatchers.getMain().getImmediate()));
        } while (!lifecycle.c().compareAndSet(null, lifecycleCoroutineScopeImpl));
        // Only the instance that won compareAndSet reaches this call.
        lifecycleCoroutineScopeImpl.b();
        return lifecycleCoroutineScopeImpl;
    }
}
