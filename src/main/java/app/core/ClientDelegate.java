/*
 * Wraps a ServiceClient and forwards start and stop lifecycle events to that client's scheduler.
 */
package app.core;

import android.content.Context;

public abstract class ClientDelegate implements AppDependencies {

    public final ServiceClient delegate;

    /**
     * The client is passed to Checks.checkNotNull before it is stored; onStart and onStop both
     * dereference it on every call.
     */
    public ClientDelegate(ServiceClient delegate) {
        Checks.checkNotNull(delegate);
        this.delegate = delegate;
    }

    public void onStart() {
        delegate.getScheduler().onStart();
    }

    public void onStop() {
        delegate.getScheduler().onStop();
    }

    @Override
    public final StorageService getStorage() {
        throw null;
    }

    @Override
    public final NetworkService getNetwork() {
        throw null;
    }

    @Override
    public final AnalyticsService getAnalytics() {
        throw null;
    }

    @Override
    public final LocationService getLocation() {
        throw null;
    }

    @Override
    public final Context getContext() {
        throw null;
    }
}
