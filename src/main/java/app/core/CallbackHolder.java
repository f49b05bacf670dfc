/*
 * Holds one process-wide callback slot. Calling setCallback on the single instance replaces
 * whatever callback the shared static registry slot held before.
 */
package app.core;

public final class CallbackHolder {
    public static final CallbackHolder INSTANCE;
    public static final CallbackSlot registry;

    static {
        INSTANCE = new CallbackHolder();
        registry = new CallbackSlot(null);
    }

    public final void setCallback(RegisteredCallback callback) {
        CallbackHolder.registry.callback = callback;
    }
}
