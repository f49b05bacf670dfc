/*
 * Holds analytics listener registrations and event logging until an analytics connector becomes
 * available, then swaps in working implementations. The constructor subscribes to the hub at once.
 * Until the callback fires, events go to the no-op logger and listeners are kept in
 * pendingListeners. Once the connector arrives, a listener binding is registered with it, the
 * pending listeners are copied into a fresh registry, and that registry and a timed logger replace
 * both volatile fields under the object's lock. The lambdas from createEventHandler and
 * createListenerHandler read those fields on every call, so they follow the swap.
 */
package app.core;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AnalyticsEventRelay {
    public final AnalyticsHub hub;
    public volatile ListenerRegistry listener;
    public final List<AnalyticsEventListener> pendingListeners;
    public volatile AnalyticsEventLogger eventLogger;

    public AnalyticsEventRelay(AnalyticsHub hub) {
	this(hub,
	     new NoOpListenerRegistry(),
	     new NoOpEventLogger());
    }

    public AnalyticsEventRelay(
	    AnalyticsHub hub,
	    ListenerRegistry listenerRegistry,
	    AnalyticsEventLogger eventLogger) {
	this.hub = hub;
	this.listener = listenerRegistry;
	this.pendingListeners = new ArrayList<AnalyticsEventListener>();
	this.eventLogger = eventLogger;
	subscribe();
    }

    private void logEvent(String name, Bundle params) {
	eventLogger.logEvent(name, params);
    }

    /**
     * The lock keeps a registration from landing between the pending-list copy and the field swap
     * in onConnectorAvailable, where it would be neither replayed nor sent to the new registry.
     */
    private void registerListener(AnalyticsEventListener listener) {
	synchronized (this) {
	    // Listeners registered before the connector is available are replayed later
	    if (this.listener instanceof NoOpListenerRegistry) {
		pendingListeners.add(listener);
	    }
	    this.listener.register(listener);
	}
    }

    private void onConnectorAvailable(ConnectorTask task) {
	AppLogger.getLogger().info("AnalyticsConnector now available.");
	AnalyticsBridge connector = (AnalyticsBridge)task.get();
	ConnectorEventLogger connectorEventLogger = new ConnectorEventLogger(connector);
	ListenerBinding binding = new ListenerBinding();
	// If neither origin accepts the binding, the no-op registry and logger stay in place and
	// pending listeners are never replayed.
	if (connectListener(connector, binding) != null) {
	    AppLogger.getLogger().info("Registered Firebase Analytics listener.");
	    ListenerRegistryImpl reg = new ListenerRegistryImpl();
	    TimedEventLogger logger = new TimedEventLogger(connectorEventLogger,
		    500, TimeUnit.MILLISECONDS);
	    synchronized (this) {
		Iterator<AnalyticsEventListener> i = pendingListeners.iterator();
		for (; i.hasNext();) {
		    reg.register(i.next());
		}
		binding.setRegistry(reg);
		binding.setEventLogger(logger);
		listener = reg;
		eventLogger = logger;
	    }
	} else {
	    AppLogger.getLogger().warn("Could not register Firebase Analytics listener; "
		    + "a listener is already registered.");
	}
    }

    /**
     * Tries the first origin and, only on null, a second one; the result is null only when both
     * registrations fail.
     */
    public static AnalyticsBridge.Registration connectListener(AnalyticsBridge connector,
	    ListenerBinding binding) {

	AnalyticsBridge.Registration reg =
		connector.registerListener("clx", binding);
	if (reg == null) {
	    AppLogger.getLogger().info("Could not register AnalyticsConnectorListener" +
		    " with Crashlytics origin.");
	    reg = connector.registerListener("crash", binding);
	    if (reg != null) {
		AppLogger.getLogger().warn("A new version of the Google Analytics for Firebase " +
		    "SDK is now available. For improved performance and compatibility with " +
			"Crashlytics, please update to the latest version.");
	    }
	}

	return reg;
    }

    public AnalyticsEventLogger createEventHandler() {
	return (name, params) -> logEvent(name, params);
    }

    public ListenerRegistry createListenerHandler() {
	return listener -> registerListener(listener);
    }

    public final void subscribe() {
	hub.whenAvailable(task -> onConnectorAvailable(task));
    }
}
