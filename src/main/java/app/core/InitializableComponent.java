/*
 * Gives each component a one-time initialization life cycle tied to its client delegate. The
 * component registers itself at construction. Each successful path runs the hook (or skips it),
 * then tells the delegate, and only then sets the flag. Every entry point throws once the flag is
 * set, so at most one of them completes.
 */
package app.core;

public abstract class InitializableComponent extends ClientDelegate {
    /**
     * Set only as the last step of a completed initialization. initialize, initializeOnce and
     * forceInitialize all refuse to run once it is true.
     */
    public boolean initialized;

    public InitializableComponent(ServiceClient client) {
        super(client);
        // Every instance registers with the delegate during construction, before any initialize
        // call.
        delegate.registerComponent();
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
     * The flag is set last, so if onInitialize throws, initialize may be called again. The client is
     * notified only after a successful onInitialize.
     */
    public final void initialize() {
        if (!this.initialized) {
            onInitialize();
            delegate.markComponentInitialized();
            this.initialized = true;
            return;
        }
        throw new IllegalStateException("Can't initialize twice");
    }

    /**
     * Marks the component initialized without running onInitialize, and only when shouldInitialize
     * returns false. When it returns true, nothing happens, and initialize or forceInitialize must
     * still be called.
     */
    public final void initializeOnce() {
        if (initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        if (!shouldInitialize()) {
            delegate.markComponentInitialized();
            initialized = true;
        }
    }

    /**
     * Performs the same steps in the same order as initialize, including its failure behaviour: if
     * onInitialize throws, the flag stays false.
     */
    public final void forceInitialize() {
        if (initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        onInitialize();
        delegate.markComponentInitialized();
        initialized = true;
    }

    public final boolean isInitialized() {
        return this.initialized;
    }
}
