/*
 * Replays lifecycle events to a callback in order, up to the stage that zzb.d reports for the
 * owner. For example, a value of 3 gives onCreate, onStart and onResume. onCreate gets the bundle
 * stored under bundleKey, or null when zzb.e returns null.
 */
package app.core;

import android.os.Bundle;

import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.common.api.internal.zzb;

public final class LifecycleCallbackRunnable implements Runnable {
    public final zzb owner;
    public final LifecycleCallback callback;
    public final String bundleKey;

    public LifecycleCallbackRunnable(zzb this$0, LifecycleCallback callback, String bundleKey) {
        super();
        this.owner = this$0;
        this.callback = callback;
        this.bundleKey = bundleKey;
    }

    @Override
    public final void run() {
        // The checks are separate ifs, not else-ifs, so every stage up to the current value runs
        // in ascending order.
        if (zzb.d(this.owner) > 0) {
            // zzb.e is called twice, once to test for null and once to read the bundle.
            Bundle bundle = zzb.e(this.owner) != null ? zzb.e(this.owner).getBundle(this.bundleKey) : null;
            this.callback.onCreate(bundle);
        }
        if (zzb.d(this.owner) >= 2) {
            this.callback.onStart();
        }
        if (zzb.d(this.owner) >= 3) {
            this.callback.onResume();
        }
        if (zzb.d(this.owner) >= 4) {
            this.callback.onStop();
        }
        if (zzb.d(this.owner) >= 5) {
            this.callback.onDestroy();
        }
    }
}
