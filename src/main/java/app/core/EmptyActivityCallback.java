/*
 * An activity lifecycle listener whose only callback does nothing when an activity is created.
 */
package app.core;

import android.app.Activity;

public final class EmptyActivityCallback implements ActivityLifecycleListener {

    @Override
    public void onActivityCreated(Activity activity) {
    }
}
