/*
 * Checks that asking the open active manifest's navigation host to navigate to a stop starts the
 * preferred navigation app with that stop's coordinates. An empty route gets one stop, and the
 * launcher is bound to the host and to the route's activity map. Each navigateTo call is read back
 * from Robolectric's queue of started activities. Changing the preferred app between calls
 * switches the intent's package and its URI form.
 */
package com.garnofen.drive.android.location.navigation

import android.app.Application
import android.content.Intent
import app.core.AndroidTimeFactory
import app.core.FeatureFlags
import app.core.SceneRequestPublisherBase
import app.core.SettingsStore
import com.garnofen.drive.mpp.entity.manifest.service.AtomicManifestFactory
import com.garnofen.drive.mpp.entity.manifest.service.emptyRoute
import com.garnofen.drive.mpp.entity.manifest.service.placeAt
import com.garnofen.drive.mpp.flow.main.activemanifest.ActiveManifestSceneRequestPublisher
import com.garnofen.drive.mpp.flow.main.activemanifest.builder.WaypointToStopBuilder
import com.garnofen.drive.mpp.flow.main.csvimport.header.inlineSchedulers
import core.ActiveManifestNav
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AndroidNavigationLauncherTest {

    @Test
    fun theNotificationsNavigateActionOpensTheStopInTheDriversNavigationApp() {
        val context = RuntimeEnvironment.getApplication()
        val time = AndroidTimeFactory()
        val route = emptyRoute(time, AtomicManifestFactory(time), inlineSchedulers)
        // The stop's local id is what navigateTo receives below.
        val stop = WaypointToStopBuilder(route).addStopFromAutocomplete(placeAt("1 Main St", 53.35), null)
        // The open active manifest's host, as ActiveManifestComponent builds it.
        val host = ActiveManifestNav(ActiveManifestSceneRequestPublisher(SceneRequestPublisherBase()), Any(), {}, {}, {}, {})
        val launcher = AndroidNavigationLauncher(context, FeatureFlags(SettingsStore.INSTANCE.createKeyValueStorage(context)))
        // Bound before any navigateTo, so the launcher has the host and the route's activity map
        // when a stop id arrives.
        launcher.bind(host, route.getActivityMap())
        // Readies the manager on the app context before a preferred app is chosen.
        NavigationAppManager.initialize(context)

        // What ActiveManifestForegroundServiceManager does with the notification's navigate action.
        NavigationAppManager.setPreferredApp(NavigationApp.WAZE)
        host.navigateTo(stop.id.localId)
        // nextStartedActivity removes the intent it returns, so the second read below sees only
        // the next launch.
        val waze = shadowOf(context).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, waze.action)
        assertEquals("com.waze", waze.`package`)
        // Latitude comes before longitude, both in the geo: path and in the q query.
        assertEquals("geo:53.35,-6.26?q=53.35,-6.26", waze.dataString)

        NavigationAppManager.setPreferredApp(NavigationApp.GOOGLE_MAPS)
        host.navigateTo(stop.id.localId)
        val maps = shadowOf(context).nextStartedActivity
        assertEquals("com.google.android.apps.maps", maps.`package`)
        // The maps intent uses a google.navigation: URI with the same coordinates.
        assertEquals("google.navigation:q=53.35,-6.26", maps.dataString)
    }
}
