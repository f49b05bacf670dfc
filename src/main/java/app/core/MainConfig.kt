/*
 * Holds the session and the activity that the main services read; each can be set and read from
 * any thread.
 */
package app.core

import com.garnofen.drive.lifecycle.MainActivity
import java.lang.ref.WeakReference

/**
 * The main services' set-up: the user session they serve (null before one is applied) and the
 * main activity they were started from, held weakly so the services don't keep it alive.
 */
class MainConfig {
    /**
     * Volatile, so a session set on one thread is seen by readers on another.
     */
    @Volatile
    private var currentSession: UserSession? = null

    val session: UserSession?
        get() = currentSession

    @Volatile
    private var activityRef: WeakReference<MainActivity>? = null

    /**
     * Null before setActivity is called, and again once the activity has been collected.
     */
    val activity: MainActivity?
        get() = activityRef?.get()

    fun setSession(session: UserSession?) {
        currentSession = session
    }

    fun setActivity(activity: MainActivity) {
        activityRef = WeakReference(activity)
    }
}
