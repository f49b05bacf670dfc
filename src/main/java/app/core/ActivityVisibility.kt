/*
 * RESUMED counts as visible too; after onStop the state drops to CREATED, which gives false.
 */
package app.core

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle

/**
 * Whether an activity is on screen: started and not yet stopped.
 */
object ActivityVisibility {
    fun isVisible(activity: FragmentActivity): Boolean =
        activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
}
