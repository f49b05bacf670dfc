/*
 * Checks for an update asynchronously and starts an immediate, blocking update when Play allows
 * one. Nothing happens when no update is available or only a flexible update is allowed.
 */
package app.core

import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability

/**
 * Asks Play whether a newer version of the app is out and, when it is and may be installed at
 * once, starts Play's update screen over the held activity.
 */
class AppVersionUpdateManager(
    private val activityHolder: ActivityHolder,
    private val updateManager: AppUpdateManager,
) {
    fun checkForUpdates() {
        // Only a success listener is added, so a failed check ends without any further action.
        updateManager.appUpdateInfo.addOnSuccessListener { info ->
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
            ) {
                // The update screen is started from the held activity.
                activityHolder.withActivity { activity ->
                    updateManager.startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, activity, UPDATE_REQUEST_CODE)
                }
            }
        }
    }

    companion object {
        /**
         * Play's result comes back to the activity under this code, which tells it apart from
         * other results.
         */
        const val UPDATE_REQUEST_CODE = 7001
    }
}
