/*
 * Singleton analytics hub keeping shared event attributes in an atomic map and a list of Envoy
 * sinks. Writers replace the map by copy and compare-and-set rather than editing it. Each log call
 * tags the event AUTO, ERROR or USER, merges caller attributes over a snapshot of the map, and
 * passes it with the user id to every sink.
 */
package app.core;

import com.garnofen.drive.mpp.util.log.Axe;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class EventTracker {

    public final static EventTracker INSTANCE;
    /**
     * Read through String.valueOf in dispatchEvent, so sinks receive the text "null" until
     * setUserId runs.
     */
    public static String userId;
    /**
     * The writers below swap in a fresh copy, so a map read from here is not changed afterwards
     * and buildEvent can copy it without locking.
     */
    public static final AtomicReference<Map> stateFlow;
    public static final List listeners;

    static {
        INSTANCE = new EventTracker();
        // Every built event starts with event_source, though caller attributes with that key
        // override it.
        stateFlow = new AtomicReference<>(MapsKt.mapOf(new Pair("event_source", "DRIVER_APP_ANDROID")));
        listeners = new ArrayList();
    }

    public final void putState(String key, Object obj) {
        AtomicReference<Map> box = stateFlow;
        // Values are stored as their toString text; a null obj throws before the map is touched.
        String str = obj.toString();
        while (true) {
            Map putKey = box.get();
            Map putKey2 = MapsKt.toMutableMap(putKey);
            putKey2.put(key, str);
            // Fails if another thread swapped the map since the get; the loop then re-reads and
            // re-copies so neither write is lost.
            if (box.compareAndSet(putKey, putKey2)) {
                return;
            }
        }
    }

    public final void addListener(Envoy listener) {
        List list = listeners;
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public final Analytics buildEvent(String eventType, AttributeSource attrs) {
        Map state = MapsKt.toMutableMap(stateFlow.get());
        state.put("action_type", eventType);
        if (attrs != null) {
            // Merged last, so caller keys override action_type and the shared defaults.
            state.putAll(attrs.getAttributes());
        }
        return new Analytics(state);
    }

    public final void logAuto(String eventName, AttributeSource attrs) {
        dispatchEvent("AUTO", eventName, attrs);
    }
    public final void logError(String eventName, AttributeSource attrs) {
        dispatchEvent("ERROR", eventName, attrs);
    }
    public final void logUser(String eventName, AttributeSource attrs) {
        dispatchEvent("USER", eventName, attrs);
    }
    public final void logUserPairs(String eventName, Pair... pairArr) {
        logUser(eventName, Analytics.Companion.fromMap(MapsKt.mapOf(pairArr)));
    }
    public final void dispatchEvent(String type, String name, AttributeSource attrs) {
        List listener;
        Envoy item;
        try {
            // Iterate over a copy of the listener list
            listener =  CollectionsKt.toList(listeners);
            // With no sinks the event map is never built; sinks added mid-dispatch miss this
            // event.
            if (!listener.isEmpty()) {
                Analytics buildEvent = buildEvent(type, attrs);
                Iterator it = listener.iterator();
                while (it.hasNext()) {
                    item = (Envoy) it.next();
                    item.logEvent(name, String.valueOf(userId), buildEvent);
                }
            }
        } catch (Exception e) {
            // Any exception, from building or from a sink, is logged and swallowed, skipping later
            // sinks.
            Axe axe= Axe.INSTANCE;
            axe.getLogger().log("LuReAcEv-ERROR; " + axe.stackTraceOf(e));
        }
    }
    public final void recordMetric(String key, int value) {
    }
    /**
     * The static id is set before the map update; afterwards every registered sink gets initUser
     * with the same id.
     */
    public final void setUserId(String usrid) {
        userId = usrid;

        AtomicReference<Map> box = stateFlow;
        while (true) {
            Map value = box.get();
            Map putKey = MapsKt.toMutableMap(value);
            putKey.put("user_id", usrid);
            if (box.compareAndSet(value, putKey)) {
                break;
            }
        }
        for (Object listener : listeners) {
            ((Envoy) listener).initUser(usrid);
        }
    }

    public static void logAutoWithDefault(EventTracker eventTracker, String str, AttributeSource attrs, int i, Object obj) {
        // If i has the 2 bit set, attrs becomes null: i = 2 logs without attributes, i = 0 keeps
        // them.
        if ((i & 2) != 0) {
            attrs = null;
        }
        eventTracker.logAuto(str, attrs);
    }
    public static void logErrorWithDefault(EventTracker eventTracker, String str, AttributeSource attrs, int i, Object obj) {
        if ((i & 2) != 0) {
            attrs = null;
        }
        eventTracker.logError(str, attrs);
    }
    public static void logUserWithDefault(EventTracker eventTracker, String str, AttributeSource attrs, int i, Object obj) {
        if ((i & 2) != 0) {
            attrs = null;
        }
        eventTracker.logUser(str, attrs);
    }


    // The static forms the app's callers use: user and automatic events, and metrics such as a
    // payload's size.
    public static void track(String eventName) {
        // Both track forms log USER events, while logEvent logs AUTO ones.
        INSTANCE.logUser(eventName, null);
    }

    public static void track(String eventName, AttributeSource attrs) {
        INSTANCE.logUser(eventName, attrs);
    }

    public static void logEvent(String eventName, AttributeSource attrs) {
        INSTANCE.logAuto(eventName, attrs);
    }

    public static void log(String key, int value) {
        INSTANCE.recordMetric(key, value);
    }

    public static void post(String key, int value) {
        INSTANCE.recordMetric(key, value);
    }
}
