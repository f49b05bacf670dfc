/*
 * Checks NavigationAppManager against Robolectric's package manager. A preferred app that was set
 * survives a second initialize on the same context, and installed apps are detected by their
 * package. An app's details come back as a string resource that has text.
 */
package com.garnofen.drive.android.location.navigation

import android.app.Application
import android.content.pm.PackageInfo
import com.garnofen.drive.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NavigationAppManagerTest {

    @Test
    fun theDriversChoiceIsKeptAndInstalledAppsAreFound() {
        val context = RuntimeEnvironment.getApplication()
        // Only this package is installed, so one app reads as installed and the other does not.
        shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = "com.waze" })

        NavigationAppManager.initialize(context)
        // A freshly initialized manager has no preferred app.
        assertNull(NavigationAppManager.getPreferredApp())
        NavigationAppManager.setPreferredApp(NavigationApp.WAZE)
        // Initializing a second time must keep the choice made before it.
        NavigationAppManager.initialize(context)

        assertEquals(NavigationApp.WAZE, NavigationAppManager.getPreferredApp())
        assertTrue(NavigationAppManager.isWazeInstalled())
        assertFalse(NavigationAppManager.isSygicInstalled())
        assertEquals(R.string.nav_app_waze, NavigationAppManager.getAppDetails(NavigationApp.WAZE))
        assertTrue(context.getString(R.string.nav_app_waze).isNotBlank())
    }
}
