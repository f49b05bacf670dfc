/*
 * Forwards each activity lifecycle callback to an EventDispatcher by wrapping it in a task object
 * that carries this instance and the callback's arguments. Every callback except
 * save-instance-state returns right after dispatching. The save callback passes a result holder to
 * its task, waits on it with a bound of 50, and merges any bundle it gets into the outgoing state.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {

    public final EventDispatcher dispatcher;

    public ActivityCallbacks(EventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        EventDispatcher.dispatch(this.dispatcher, new ActivityCreatedTask(this, bundle, activity));
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        EventDispatcher.dispatch(this.dispatcher, new ActivityDestroyedTask(this, activity));
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        EventDispatcher.dispatch(this.dispatcher, new ActivityPausedTask(this, activity));
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        EventDispatcher.dispatch(this.dispatcher, new ActivityResumedTask(this, activity));
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        // The holder is made here so that this thread can wait on the same object the dispatched
        // task receives.
        UserPropertiesCallback userPropertiesCallback = new UserPropertiesCallback();
        EventDispatcher.dispatch(this.dispatcher, new ActivitySaveStateTask(this, activity, userPropertiesCallback));
        Bundle bundle2 = userPropertiesCallback.awaitBundle(50L);
        // A null result leaves the outgoing bundle as the system supplied it.
        if (bundle2 != null) {
            bundle.putAll(bundle2);
        }
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        EventDispatcher.dispatch(this.dispatcher, new ActivityStartedTask(this, activity));
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        EventDispatcher.dispatch(this.dispatcher, new ActivityStoppedTask(this, activity));
    }
}
