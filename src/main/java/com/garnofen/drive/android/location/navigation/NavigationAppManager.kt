/*
 * Keeps app-wide state: the preferences file that holds the chosen app's code, and a cached set of
 * installed package names. initialize must run first. Before it, getPreferredApp returns null,
 * setPreferredApp does nothing and every installed check is false. The installed set changes only
 * when detectInstalledApps runs again.
 */
package com.garnofen.drive.android.location.navigation

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import com.garnofen.drive.R

/**
 * The driver's preferred navigation app for the hand-off to turn-by-turn navigation, kept in the
 * app's preferences, and which of the supported apps are installed on the device.
 */
object NavigationAppManager {

    /**
     * The file name and key locate the stored choice; renaming either drops every driver's saved
     * choice.
     */
    private const val PREFERENCES = "navigation_app"
    private const val KEY_PREFERRED_APP = "preferred_navigation_app"

    /**
     * Volatile, so values written by initialize on one thread are seen by reads on another.
     */
    @Volatile
    private var preferences: SharedPreferences? = null

    /**
     * Package names found installed at the last detection; empty until the first one.
     */
    @Volatile
    private var installedPackages: Set<String> = emptySet()

    fun initialize(context: Context) {
        // The application context, so the object holds no reference to an activity.
        preferences = context.applicationContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
        detectInstalledApps(context)
    }

    /**
     * Null until the driver has chosen an app.
     */
    fun getPreferredApp(): NavigationApp? {
        // The enum's code is stored, not its name or position. A stored code that matches no
        // constant reads as null.
        val code = preferences?.getString(KEY_PREFERRED_APP, null) ?: return null
        return NavigationApp.values().firstOrNull { it.code == code }
    }

    fun setPreferredApp(app: NavigationApp) {
        // apply writes in the background; before initialize the chain stops at null and nothing is
        // saved.
        preferences?.edit()?.putString(KEY_PREFERRED_APP, app.code)?.apply()
    }

    /**
     * The string resource naming the app.
     */
    fun getAppDetails(app: NavigationApp): Int = when (app) {
        // The when has no else branch, so a new NavigationApp constant needs a branch here before
        // this compiles.
        NavigationApp.SYSTEM_DEFAULT -> R.string.nav_app_no_preference
        NavigationApp.GOOGLE_MAPS -> R.string.nav_app_google_maps
        NavigationApp.WAZE -> R.string.nav_app_waze
        NavigationApp.SYGIC -> R.string.nav_app_sygic
        NavigationApp.TOM_TOM_GO -> R.string.nav_app_tom_tom_go
        NavigationApp.HERE -> R.string.nav_app_here
        NavigationApp.PETAL -> R.string.nav_app_petal
    }

    fun detectInstalledApps(context: Context) {
        val packageManager = context.packageManager
        // Apps without a package name are left out. getPackageInfo throws NameNotFoundException
        // for a package that is not installed, and that maps to false.
        installedPackages = NavigationApp.values().mapNotNull { it.packageName }.filter { packageName ->
            try {
                packageManager.getPackageInfo(packageName, 0)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
        }.toSet()
    }

    /**
     * A null package name is never in the set, so such an app reads as not installed.
     */
    private fun isInstalled(app: NavigationApp): Boolean = app.packageName in installedPackages

    fun isWazeInstalled(): Boolean = isInstalled(NavigationApp.WAZE)

    fun isSygicInstalled(): Boolean = isInstalled(NavigationApp.SYGIC)

    fun isHereInstalled(): Boolean = isInstalled(NavigationApp.HERE)

    fun isPetalInstalled(): Boolean = isInstalled(NavigationApp.PETAL)

    fun isTomTomGoInstalled(): Boolean = isInstalled(NavigationApp.TOM_TOM_GO)
}
