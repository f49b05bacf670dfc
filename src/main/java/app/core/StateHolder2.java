package app.core;

/**
 * Holds a single {@link ValueStore}.
 */
public final class StateHolder2 {
    /**
     * Created with the holder and never reassigned, so getStore always returns this same instance.
     */
    public final ValueStore store = new ValueStore();
    public StateHolder2(){}

    public final ValueStore getStore() {
        return store;
    }

}
