/*
 * Sends the driver to this app's details page in the system settings.
 */
package app.core

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * Opens the system settings page of this app, where a permission that was denied for good can be
 * granted by hand.
 */
object SettingsNavigator {
    @JvmStatic
    fun openAppSettings(activity: Activity) {
        // The package: URI with this app's package name picks which app's page opens. Since the
        // call starts from an Activity, no new-task flag is needed.
        activity.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        )
    }
}
