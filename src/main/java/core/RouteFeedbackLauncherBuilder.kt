/*
 * Holds the activity, fragment router and preferences, so each manifest's feedback launcher is
 * made from its id alone.
 */
package core

import app.core.ActivityHolder
import app.core.ChildFragmentRouter
import app.core.KeyValueStorage
import com.garnofen.drive.lifecycle.main.route.RouteFeedbackDialogLauncher

/**
 * Builds the route feedback dialog's launcher for one manifest, on the given activity, fragment
 * manager and preferences (where "don't show again" is kept).
 */
internal class RouteFeedbackLauncherBuilder(
    private val activityRunner: ActivityHolder,
    private val fragmentManagerProvider: ChildFragmentRouter,
    private val preferences: KeyValueStorage,
) {
    /**
     * Builds a new launcher on every call; launchers for the same manifest share only these three
     * dependencies.
     */
    fun build(manifestId: String): RouteFeedbackDialogLauncher =
        RouteFeedbackDialogLauncher(activityRunner, fragmentManagerProvider, preferences, manifestId)
}
