/*
 * Process-wide holder through which the activity code shares its current config, activity
 * registration, session module provider and a weakly held current activity. sessionModuleProvider
 * must be assigned before onActivityAttached or appSessionModule is used, or the lateinit access
 * throws.
 */
package com.garnofen.drive.lifecycle.main

import android.app.Activity
import app.core.ActivityRegistration
import app.core.MainConfig
import app.core.Navigator3
import app.core.SessionModuleProvider
import com.garnofen.drive.mpp.flow.AppSessionModule
import com.garnofen.drive.mpp.scaffold.error.AppUpdateRequiredException
import com.garnofen.drive.mpp.util.log.Axe
import com.pelmerix.powdroid.activity.BaseMajorActivity
import java.lang.ref.WeakReference
import kotlin.random.Random

object MainServiceInjector {
    @JvmField
    val instance = this

    lateinit var sessionModuleProvider: SessionModuleProvider
    var mainConfig: MainConfig? = null
    var activityRegistration: ActivityRegistration? = null
    /**
     * Seeded from the wall clock on first access, so the sequence differs between runs.
     */
    val rand: Random by lazy {
        val seed = System.currentTimeMillis()
        Random(seed)
    }

    val currentActivity: Activity?
        get() = currentActivityRef?.get()
    /**
     * Held weakly so a finished activity can be collected; currentActivity then returns null and
     * onAppUpdateRequired only logs.
     */
    private var currentActivityRef: WeakReference<Activity>? = null

    fun currentMainConfig(): MainConfig? {
        return mainConfig
    }

    fun onAppUpdateRequired(errorCause: AppUpdateRequiredException) {
        Axe.logError("AppUpdateRequired", errorCause)
        currentActivity?.let {
            Navigator3.showAppUpdate(it)
        }
    }

    fun onActivityAttached(activity: Activity) {
        currentActivityRef = WeakReference(activity)
        if (activity is BaseMajorActivity) {
            // Only BaseMajorActivity instances are attached to the session module provider; every
            // activity still becomes the current one.
            sessionModuleProvider.attachActivity(activity)
        }
    }

    val appSessionModule: AppSessionModule
        get() = sessionModuleProvider.provideAppSessionModule()
}
