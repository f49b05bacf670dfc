/*
 * Forwards event logging, listener registration and user-property writes straight to a wrapped
 * measurement delegate, adding no state or checks of its own.
 */
package app.core;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.zzef;
import com.google.android.gms.measurement.internal.zzhg;

public class EventBridge {
    public final zzef delegate;

    public EventBridge(zzef delegate) {
        this.delegate = delegate;
    }

    public void logEvent(String origin, String name, Bundle params) {
        this.delegate.zzz(origin, name, params);
    }

    public void registerListener(EventListener listener) {
        this.delegate.zzC(listener);
    }

    public void setUserProperty(String origin, String name, Object value) {
        // The fourth argument is always true here; callers cannot choose it.
        this.delegate.zzO(origin, name, value, true);
    }

    public interface EventListener extends zzhg {
    }
}
