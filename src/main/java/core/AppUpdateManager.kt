/*
 * Opens the store listing for the running app, found by the activity's own package name.
 */
package core

import android.app.Activity
import app.core.PlayStoreLauncher

/**
 * Sends the driver to the app's store page to install the update the backend requires.
 */
object AppUpdateManager {
    @JvmField
    val instance: AppUpdateManager = this

    fun startUpdate(activity: Activity) {
        PlayStoreLauncher.navigateToPlayStore(activity, activity.packageName)
    }
}
