/*
 * Starts one of the app's activities and finishes the caller, clearing the task for the home,
 * start and update screens.
 */
package app.core

import android.app.Activity
import android.content.Intent
import com.garnofen.drive.lifecycle.LoginActivity
import com.garnofen.drive.lifecycle.MainActivity
import com.garnofen.drive.lifecycle.activity.AppUpdateRequiredActivity

/**
 * Moves between the app's activities: login, the main screen and the update-required screen.
 * Each call starts the next activity and finishes the current one.
 */
object Navigator3 {
    /**
     * Exposes the object to Java as a static field.
     */
    @JvmField
    val instance: Navigator3 = this

    /**
     * Login keeps the existing task below it, unlike the other targets.
     */
    fun showLogin(activity: Activity) = open(activity, LoginActivity::class.java, clearTask = false)

    /**
     * navigateToHome and navigateToStart start the same activity with the same flags.
     */
    fun navigateToHome(activity: Activity) = open(activity, MainActivity::class.java, clearTask = true)

    /** Restarts the app at its launcher screen. */
    fun navigateToStart(activity: Activity) = open(activity, MainActivity::class.java, clearTask = true)

    /** Nothing else can run once an update is required, so the update screen replaces the task. */
    fun showAppUpdate(activity: Activity) = open(activity, AppUpdateRequiredActivity::class.java, clearTask = true)

    /**
     * Does the same as showAppUpdate.
     */
    fun openAppUpdate(activity: Activity) = showAppUpdate(activity)

    /** After a route is left (MainSessionRoute.MessageRoute): the main screen starts again at home. */
    fun showMessage(activity: Activity) = navigateToHome(activity)

    private fun open(activity: Activity, target: Class<out Activity>, clearTask: Boolean) {
        val intent = Intent(activity, target)
        // NEW_TASK combined with CLEAR_TASK finishes every activity in the task before the target
        // starts, so back cannot return to them.
        if (clearTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        activity.startActivity(intent)
        // The caller is always finished after startActivity, so it never stays on the back stack.
        activity.finish()
    }
}
