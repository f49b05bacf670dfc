/*
 * Drives the signed-in main screen through its navigation drawer under Robolectric, against a
 * scripted backend that serves the driver's profile and an empty schedule. Each test starts signed
 * in and waits for the manifest list. It then taps drawer items by menu id and idles the main
 * looper so navigation and dialogs settle. Started activities are read from the application's
 * shadow, drained first so that only those the tap launches are seen. Logout is confirmed through
 * the dialog's positive button and checked two ways: the login screen is started, and the stored
 * session and credentials read back as null.
 */
package com.garnofen.drive.lifecycle.main

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import app.core.KeyStore
import com.garnofen.drive.R
import com.garnofen.drive.api.DRIVER_PROFILE_JSON
import com.garnofen.drive.api.ScriptedBackend
import com.garnofen.drive.api.awaitOnMain
import com.garnofen.drive.api.ScriptedBackend.Companion.ok
import com.garnofen.drive.api.startSignedIn
import com.garnofen.drive.lifecycle.LoginActivity
import com.garnofen.drive.lifecycle.MainActivity
import com.garnofen.drive.lifecycle.profile.LogoutDialog
import com.garnofen.drive.persist.session.FileSystemAppSessionRepo
import com.garnofen.drive.persist.session.FileSystemAuthCredentialsRepo
import com.google.android.material.navigation.NavigationView
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A signed-in driver's menu: the drawer's entries open their pages, and the driver logs out. */
@RunWith(RobolectricTestRunner::class)
class NavigationDrawerTest {

    companion object {
        private const val PROFILE = DRIVER_PROFILE_JSON
        /**
         * Only the profile and schedule paths are scripted. The profile JSON is wrapped in a data
         * object, and the schedule's calendar holds no manifests.
         */
        private val backend = ScriptedBackend()
            .on("/api/driver/v1/account/profile", ok("""{"data": {$PROFILE}}"""))
            .on("/api/driver/v1/manifest/schedule", ok("""{"data": {"manifest_calendar": []}}"""))

        // Before Robolectric makes the Application, which builds the API.
        @BeforeClass @JvmStatic fun startBackend() { backend.useForApp() }
        @AfterClass @JvmStatic fun stopBackend() = backend.stop()
    }

    private val app = RuntimeEnvironment.getApplication()
    private val json = KeyStore().json()
    private val schedulers = MainServiceInjector.appSessionModule.sessionStore

    /** The driver signed in earlier on this device (as a login stores it) and opens the app. */
    private fun signedInStart(): MainActivity =
        startSignedIn(PROFILE).also { activity ->
            awaitOnMain { activity.getNavController().currentDestination?.id == R.id.manifestAccessFragment }
        }


    /**
     * performIdentifierAction runs the item's action as a tap would, without the drawer having to
     * be open. Idling the main looper then runs the navigation or dialog work that the action
     * posted.
     */
    private fun MainActivity.tap(item: Int) {
        findViewById<NavigationView>(R.id.mainActivity_navigationView).menu.performIdentifierAction(item, 0)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theDrawersEntriesOpenTheirPages() {
        val activity = signedInStart()
        // Maps each menu item id to the destination it should open. The app info item and its page
        // share one id.
        val pages = mapOf(
            R.id.editProfileMenuOption to R.id.editProfileFragment,
            R.id.routeConfigSetupMenuOption to R.id.routeConfigSetupFragment,
            R.id.subscriptionOverviewMenuOption to R.id.subscriptionOverviewFragment,
            R.id.menuItem_addressBook to R.id.nav_inventoryManagementFragment,
            R.id.appInfoFragment to R.id.appInfoFragment,
        )
        // Each page is popped again, so the next item is tapped from the manifest list and not
        // from the page before.
        pages.forEach { (item, page) ->
            activity.tap(item)
            awaitOnMain { activity.getNavController().currentDestination?.id == page }
            activity.getNavController().popBackStack()
            shadowOf(Looper.getMainLooper()).idle()
        }

        // Share offers the app's share message to the driver's apps.
        val started = shadowOf(app)
        // Drains the activities recorded earlier, so the next one read is the one the share tap
        // starts.
        while (started.nextStartedActivity != null) Unit
        activity.tap(R.id.itemShareApp)
        val chooser = started.nextStartedActivity!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The String-only getParcelableExtra is deprecated on newer API levels, but it is what
        // reads the wrapped send intent here.
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(activity.getString(R.string.share_app_message), send.getStringExtra(Intent.EXTRA_TEXT))
        // It names where to get the app: its store page.
        assertTrue("https://play.google.com/store/apps/details?id=${activity.packageName}" in send.getStringExtra(Intent.EXTRA_TEXT)!!)
    }

    @Test
    fun aDriverWhoLogsOutIsSignedOutAndSeesTheLogin() {
        val activity = signedInStart()
        val started = shadowOf(app)
        while (started.nextStartedActivity != null) Unit

        // The drawer's Log out item asks first.
        activity.tap(R.id.logoutDialog)
        // The logout dialog is added to the nav host fragment's child manager, not to the
        // activity's.
        val screens = activity.supportFragmentManager.findFragmentById(R.id.mainActivity_nav_host_fragment)!!.childFragmentManager
        awaitOnMain { screens.fragments.any { it is LogoutDialog } }
        val dialog = screens.fragments.first { it is LogoutDialog } as LogoutDialog
        (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(LoginActivity::class.java.name, started.nextStartedActivity?.component?.className)
        // The stored session is gone: the next start asks for a login.
        val sessions = FileSystemAppSessionRepo(app, schedulers, json)
        val credentials = FileSystemAuthCredentialsRepo(app, schedulers, json)
        awaitOnMain { sessions.load().value == null && credentials.getCredentials().value == null }
    }
}
