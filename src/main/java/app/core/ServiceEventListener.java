/*
 * Forwards service events to a subscriber. When the event name in str2 is in the subscription's
 * eventNames, onEvent puts the external form of that name under "events" in a new Bundle and sends
 * it to the subscription's callback with code 2. Events with any other name are ignored.
 */
package app.core;

import android.os.Bundle;

public final class ServiceEventListener implements EventBridge.EventListener {

    public final EventSubscription subscription;

    public ServiceEventListener(EventSubscription subscription) {
        this.subscription = subscription;
    }

    @Override
    public final void onEvent(String str, String str2, Bundle bundle, long j) {
        if (this.subscription.eventNames.contains(str2)) {
            Bundle bundle2 = new Bundle();
            bundle2.putString("events", EventNames.toExternalName(str2));
            EventSubscription.callbackOf(this.subscription).send(2, bundle2);
        }
    }
}
