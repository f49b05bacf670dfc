/*
 * Handles a payload arriving for a ListenerRegistry. It stores the payload, passes the stored
 * value to each pending listener in iteration order, then empties the pending list and clears the
 * pending handle.
 */
package app.core;

import java.util.Iterator;

public final class ListenerCleanup implements PayloadReceiver {
    public final ListenerRegistry registry;

    public ListenerCleanup(ListenerRegistry registry) {
        super();
        this.registry = registry;
    }

    @Override
    public final void onPayload(EventPayload payload) {
        ListenerRegistry.setPayload(this.registry, payload);
        // Deliver the stored payload to every listener that was waiting for it.
        Iterator iterator = ListenerRegistry.getPendingListeners(this.registry).iterator();
        while(iterator.hasNext()) {
            ((EventListener)iterator.next()).onEvent(ListenerRegistry.getPayload(this.registry));
        }

        // Cleanup runs only after the loop, so a listener that throws leaves the pending list and
        // handle as they were.
        ListenerRegistry.getPendingListeners(this.registry).clear();
        ListenerRegistry.setPendingHandle(this.registry, null);
    }
}
