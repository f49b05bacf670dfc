/*
 * Holds a listener under a key and delivers notifications to it on a looper's thread.
 * notifyListener queues dispatchNotification on a HandlerExecutor. Dispatch reads the volatile
 * listener only when the task runs, so if clear() happens before then, the notifier gets
 * onNotifyFailed instead of onNotify. The key pairs the listener's object identity with a
 * non-empty name.
 */
package app.core;

import android.os.Looper;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.concurrent.HandlerExecutor;

import java.util.concurrent.Executor;

public final class ListenerRegistration {

    public final Executor executor;
    public volatile Object listener;
    public volatile ListenerKey listenerKey;

    /**
     * Throws at construction if the listener is null or the key name is empty, so a registration
     * always starts with both set.
     */
    public ListenerRegistration(Looper looper, Object listener, String keyName) {
        executor = new HandlerExecutor(looper);
        this.listener = Preconditions.checkNotNull(listener, "Listener must not be null");
        this.listenerKey = new ListenerKey(listener, Preconditions.checkNotEmpty(keyName));
    }

    public ListenerKey getListenerKey() {
        return listenerKey;
    }

    public void clear() {
        listener = null;
        listenerKey = null;
    }

    public void notifyListener(Notifier notifier) {
        Preconditions.checkNotNull(notifier, "Notifier must not be null");
        executor.execute(() -> dispatchNotification(notifier));
    }

    public final void dispatchNotification(Notifier notifier) {
        // The listener is read once into a local, so a concurrent clear() cannot null it between
        // the check and the call.
        Object currentListener = listener;
        if (currentListener == null) {
            notifier.onNotifyFailed();
            return;
        }

        try {
            notifier.onNotify(currentListener);
        } catch (RuntimeException runtimeException) {
            notifier.onNotifyFailed();
            throw runtimeException;
        }
    }

    public interface Notifier {
        void onNotify(Object listener);

        void onNotifyFailed();
    }

    public static final class ListenerKey {

        public final Object keyTarget;
        public final String keyName;

        public ListenerKey(Object obj, String keyName) {
            this.keyTarget = obj;
            this.keyName = keyName;
        }

        @Override
        public int hashCode() {
            // Uses identity rather than equals of the target, matching the == test in equals, so
            // two distinct but equal listener objects produce different keys.
            return System.identityHashCode(keyTarget) * 31 + keyName.hashCode();
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof ListenerKey)) return false;
            ListenerKey that = (ListenerKey) other;
            return this.keyTarget == that.keyTarget && this.keyName.equals(that.keyName);
        }

        /**
         * Formats the key as the name, "@", then the identity hash, for example "location@12345";
         * the 12 extra characters of capacity fit the "@" plus any int.
         */
        public String toKeyString() {
            int identityHash = System.identityHashCode(keyTarget);
            StringBuilder sb = new StringBuilder(String.valueOf(keyName).length() + 12);
            sb.append(keyName);
            sb.append("@");
            sb.append(identityHash);
            return sb.toString();
        }
    }
}
