/*
 * Ties a bridge listener to an event bridge by registering an observer that holds this binding.
 */
package app.core;

public final class LifecycleBinding{
    //fields
    public final LifecycleEvents.BridgeListener listener;
    public final EventBridge lifecycleOwner;
    public final BindingObserver observer;

    public static final LifecycleEvents.BridgeListener getListener(LifecycleBinding binding) {
        return binding.listener;
    }

    public LifecycleBinding(EventBridge lifecycleowner, LifecycleEvents.BridgeListener listener){
        this.listener = listener;
        this.lifecycleOwner = lifecycleowner;
        this.observer = new BindingObserver(this);
        // Registration comes last, after both fields are set, so an observer callback already
        // finds the listener in place.
        lifecycleowner.registerListener(observer);
    }

    }
