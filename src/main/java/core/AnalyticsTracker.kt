/*
 * A singleton with one method that combines screen tracking and event logging.
 */
package core

import android.app.Activity
import app.core.ActivityTracker
import app.core.EventTracker

/**
 * Records a driver's action on a screen: the screen becomes the current one in the event state and
 * the action is logged under its name.
 */
object AnalyticsTracker {
    /**
     * Exposes the object as a static field, so Java callers can write AnalyticsTracker.instance.
     */
    @JvmField
    val instance: AnalyticsTracker = this

    fun track(activity: Activity, name: String) {
        // ActivityTracker runs first, then the action is logged under the given name with null as
        // its second argument.
        ActivityTracker.track(activity)
        EventTracker.INSTANCE.logUser(name, null)
    }
}
