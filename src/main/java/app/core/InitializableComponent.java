package app.core;

public abstract class InitializableComponent extends ComponentBase {
    public boolean initialized;

    public InitializableComponent(ComponentHost componentHost) {
        super(componentHost);
        host.onComponentCreated();
    }

    public final void ensureInitialized() {
        if (!isInitialized()) {
            throw new IllegalStateException("Not initialized");
        }
    }

    /**
     * The flag is set last, so if onInitialize throws, initialize may be called again. The host is
     * notified only after a successful onInitialize.
     */
    public final void initialize() {
        if (!this.initialized) {
            onInitialize();
            host.onComponentInitialized();
            this.initialized = true;
            return;
        }
        // A second call always throws, even if the first one finished.
        throw new IllegalStateException("Can't initialize twice");
    }

    public final boolean isInitialized() {
        return this.initialized;
    }

    public abstract boolean onInitialize();
}
