/*
 * Stores the activity's simple class name under the "screen" key, replacing the previous value.
 */
package app.core

import android.app.Activity

/**
 * Records which screen the driver is on, so every later analytics event names it.
 */
object ActivityTracker {
    fun track(activity: Activity) {
        EventTracker.INSTANCE.putState("screen", activity.javaClass.simpleName)
    }
}
