/*
 * Listens to two sources of navigation requests, each held in its own SerialDisposable: activities
 * opened through the tracker, and activity ids that the active manifest asks for. Each request
 * resolves to a waypoint's GeoPoint, and navigateTo turns that into a view intent. The intent goes
 * first to the app chosen in NavigationAppManager, and otherwise to whatever map app the device
 * offers. bindComponent is called per manifest component, and each bind replaces the previous
 * subscription of its kind.
 */
package com.garnofen.drive.android.location.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.core.DataSource
import app.core.FeatureFlags
import com.badoo.reaktive.disposable.SerialDisposable
import com.garnofen.drive.mpp.entity.manifest.model.ManifestActivity
import com.garnofen.drive.mpp.entity.manifest.service.ManifestManager
import com.garnofen.drive.mpp.flow.main.activemanifest.ActiveManifestComponent
import com.garnofen.drive.mpp.location.model.GeoPoint
import com.garnofen.drive.mpp.util.log.Axe
import core.ActiveManifestNav
import core.ManifestActivityTracker

/**
 * The main session's hand-off to turn-by-turn navigation: the activity's context to start the
 * navigation app from and the navigation settings. MainSessionRibBuilder takes it as a DataSource.
 * Each stop that the open active manifest is asked to navigate to (the driving notification's
 * navigate action) opens in the driver's chosen navigation app (NavigationAppManager).
 */
class AndroidNavigationLauncher(
    private val context: Context,
    private val settings: FeatureFlags,
) : DataSource {

    // The open active manifest's navigation requests; binding a newer manifest ends the older one's.
    private val navigationRequests = SerialDisposable()
    /**
     * Setting a new subscription here disposes the one set before, so only the latest tracker is
     * followed.
     */
    private val openedActivities = SerialDisposable()

    /**
     * Wires both sources from one component. Calling it for a newer component replaces both
     * subscriptions.
     */
    fun bindComponent(component: ActiveManifestComponent) {
        bind(component.activeManifestPresenter, component.manifestManager.getActivityMap())
        bind(component.manifestActivityTracker)
    }

    /** The driving page's navigate button: each activity the driver opens there (ManifestActivityTracker.openActivity). */
    fun bind(tracker: ManifestActivityTracker) {
        openedActivities.set(tracker.openedActivities().subscribeIgnoringErrors("ANL-OA") { navigateTo(it.waypoint.location) })
    }

    fun bind(host: ActiveManifestNav, activities: ManifestManager.ActivityMap) {
        // An id missing from the map, or whose entry is not a ManifestActivity, is ignored.
        navigationRequests.set(host.navigationRequests().subscribeIgnoringErrors("ANL-NR") { activityId ->
            (activities.entryFor(activityId) as? ManifestActivity)?.let { navigateTo(it.waypoint.location) }
        })
    }

    /**
     * Starts the chosen app with directions to [destination]; with no app chosen, or when the chosen
     * one is not installed, the device's own choice of map app for the location.
     */
    fun navigateTo(destination: GeoPoint) {
        // Latitude and longitude joined by a comma, for example 52.1,4.3. The same string serves
        // as the geo URI's point and as its query.
        val coordinates = "${destination.latitude},${destination.longitude}"
        val anyMapApp = intentFor("geo:$coordinates?q=$coordinates")
        val app = NavigationAppManager.getPreferredApp()
        // Null (nothing chosen) and SYSTEM_DEFAULT go straight to the fallback. Google Maps gets
        // its navigation scheme; every other app gets the geo URI restricted to its package.
        val chosen = when (app) {
            null, NavigationApp.SYSTEM_DEFAULT -> null
            NavigationApp.GOOGLE_MAPS -> intentFor("google.navigation:q=$coordinates").setPackage(app.packageName)
            else -> intentFor("geo:$coordinates?q=$coordinates").setPackage(app.packageName)
        }
        // startActivity throws when no installed app can take a package-restricted intent. A throw
        // therefore counts as not started, and the generic intent is tried next.
        val started = chosen != null && runCatching { context.startActivity(chosen) }.isSuccess
        // If no app at all takes the generic intent, the failure is logged instead of thrown.
        if (!started) runCatching { context.startActivity(anyMapApp) }.onFailure { Axe.logError("ANL-NT", it) }
    }

    /**
     * A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity; without
     * it startActivity throws.
     */
    private fun intentFor(uri: String) = Intent(Intent.ACTION_VIEW, Uri.parse(uri)).apply {
        if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}
