/*
 * Wraps an activity in a weak reference and offers three ways to reach it: a nullable lookup, a
 * throwing property for ActivityContextProvider, and a block run only when the activity is
 * present.
 */
package app.core

import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference

/**
 * Holds an activity weakly, so the holder does not keep it alive; [activity] throws once it is
 * gone.
 */
class ActivityHolder(activity: FragmentActivity) : ActivityContextProvider {
    private val reference = WeakReference(activity)

    fun findActivity(): FragmentActivity? = reference.get()

    /**
     * Throws IllegalStateException once the activity has been collected; the inherited context()
     * reads this property, so it throws too.
     */
    override val activity: FragmentActivity
        get() = findActivity() ?: throw IllegalStateException("ActivityHolder_activity_gone")

    /** Runs [block] only while the activity is still there. */
    fun withActivity(block: (FragmentActivity) -> Unit) {
        findActivity()?.let(block)
    }

    companion object {
        fun wrap(activity: FragmentActivity) = ActivityHolder(activity)
    }
}
