package app.core;

public abstract class InitializableComponent extends ClientDelegate {

    public boolean initialized;

    public InitializableComponent(ServiceClient Client) {
        super(Client);
        // Registers with the client during construction, before subclass fields are set.
        client.registerComponent();
    }

    public abstract boolean shouldInitialize();

    public void onInitialize() {
    }

    public final void ensureInitialized() {

        if (!isInitialized()) {
            throw new IllegalStateException("Not initialized");
        }

    }

    /**
     * When shouldInitialize returns true, nothing is marked and initialized stays false, so
     * forceInitialize can still run.
     */
    public final void initializeOnce() {
        if (initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        if (!shouldInitialize()) {
            client.markComponentInitialized();
            initialized = true;
        }
    }

    /**
     * onInitialize runs before marking; if it throws, initialized stays false.
     */
    public final void forceInitialize() {
        if (initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        onInitialize();
        client.markComponentInitialized();
        initialized = true;
    }

    public final boolean isInitialized() {
        return initialized;
    }
}
