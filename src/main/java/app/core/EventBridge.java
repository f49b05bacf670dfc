package app.core;

import android.os.Bundle;

/**
 * Thin pass-through to an EventDispatcher that adds no state of its own.
 */
public class EventBridge {
    public final EventDispatcher delegate;

    public EventBridge(EventDispatcher delegate) {
        this.delegate = delegate;
    }

    public void logEvent(String origin, String name, Bundle params) {
        this.delegate.logEvent(origin, name, params);
    }

    public void registerListener(EventListener listener) {
        this.delegate.registerListener(listener);
    }

    public void setUserProperty(String origin, String name, Object value) {
        // The final argument is always true for properties set through this bridge.
        this.delegate.setUserProperty(origin, name, value, true);
    }

    public interface EventListener extends AppMeasurementListener {
    }
}
