/*
 * Builds the active manifest's config presenter over fakes for the device, its location services,
 * reverse geocoding and the address finder, then checks where the route's start and end activities
 * land. The start and end managers share the route manager, the location presenter and the finder
 * notifier. A driver's pick reaches them through the ActivityEventEmitter that each finder process
 * returns, which is kept in finder. Scene requests from the presenter collect in scenes. The
 * presenter is lazy, so each test sets the device flags before first touching it.
 */
package com.garnofen.drive.mpp.flow.main.activemanifest.config

import app.core.ActivityEventEmitter
import app.core.ActivityLogger
import app.core.AndroidTimeFactory
import app.core.AppContext
import app.core.DeviceLocation
import app.core.LocationProvider
import app.core.LocationProvider2
import app.core.LocationRemedy
import com.garnofen.drive.mpp.scaffold.rx.CommonSingle
import com.badoo.reaktive.single.subscribe
import com.badoo.reaktive.observable.subscribe
import app.core.ManifestEndActivitySource
import app.core.SessionClock
import com.badoo.reaktive.single.singleOf
import com.badoo.reaktive.single.singleOfError
import com.badoo.reaktive.subject.publish.PublishSubject
import com.garnofen.drive.mpp.entity.manifest.config.StartActivityManager
import com.garnofen.drive.mpp.entity.manifest.config.StartLocationType
import com.garnofen.drive.mpp.entity.manifest.model.EndLocationType
import com.garnofen.drive.mpp.entity.manifest.model.MaStatusCode
import com.garnofen.drive.mpp.entity.manifest.service.AtomicManifestFactory
import com.garnofen.drive.mpp.entity.manifest.service.EndActivityManager
import com.garnofen.drive.mpp.entity.manifest.service.emptyRoute
import com.garnofen.drive.mpp.entity.manifest.service.placeAt
import com.garnofen.drive.mpp.flow.main.activemanifest.ActiveManifestScene
import com.garnofen.drive.mpp.flow.main.activemanifest.ActiveManifestSceneRequest
import com.garnofen.drive.mpp.flow.main.csvimport.header.inlineSchedulers
import com.garnofen.drive.mpp.location.LocationUpdateService
import com.garnofen.drive.mpp.location.StaticCountryCodeConverter
import com.garnofen.drive.mpp.location.settings.DeviceLocationPresenter
import com.garnofen.drive.mpp.location.settings.LocationServicesState
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable
import core.ReverseGeocodeResult
import core.ReverseGeocoder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class StartAndEndActivityTest {

    private val time = AndroidTimeFactory()
    private val manager = emptyRoute(time, AtomicManifestFactory(time), inlineSchedulers)

    // The device: location services on, a fix at the yard, and the geocoder's address for it.
    private var servicesOn = true
    /**
     * Counts the remedy processes created; the tests use it to tell whether the driver was asked
     * to turn location on.
     */
    private var remedies = 0
    private var remedyGrants = false
    private var geocodeError: Throwable? = null
    private val services = object : ActivityLogger {
        // Permission follows servicesOn at each check, and a remedy resolves to remedyGrants, so a
        // test sets both before the presenter is built.
        override fun checkState() = singleOf(LocationServicesState(isPermissionGranted = servicesOn, isEnabled = true))
        // The driver is asked to turn them on, and declines (unless a test says otherwise).
        override fun createRemedyProcess() = object : LocationRemedy {
            override fun toSingle() = CommonSingle(singleOf(LocationServicesState(isPermissionGranted = remedyGrants, isEnabled = true)))
            override fun cancel() = Unit
        }.also { remedies++ }
    }
    private val fix = DeviceLocation("gps", 53.34, -6.27, time.now(), 5f, null, null, null, null, null, null, null)
    /**
     * Nothing is pushed on locationUpdates. The fix comes from getLastLocation and from the update
     * calls made on device.
     */
    private val updates = object : LocationUpdateService, LocationProvider2 {
        override val locationUpdates = CommonObservable(PublishSubject<DeviceLocation>())
        override fun cancel() = Unit
        override fun startListening() = Unit
        override fun stopUpdates() = Unit
        override fun getUpdatesObservable() = locationUpdates
        override fun getLastLocation() = fix
    }
    private val device = LocationProvider(
        object : AppContext { override val country = StaticCountryCodeConverter().countryByCode("IE") }, { null }, updates
    )
    /**
     * Answers every lookup with 5 Yard Ln at the asked latitude, or fails with geocodeError once a
     * test sets it.
     */
    private val geocoder = object : ReverseGeocoder {
        override fun reverseGeocode(location: app.core.LatLng2, maxResults: Int) =
            geocodeError?.let { singleOfError<ReverseGeocodeResult>(it) }
                ?: singleOf(ReverseGeocodeResult(listOf(placeAt("5 Yard Ln", location.latitude))))
    }
    private val deviceLocation = DeviceLocationPresenter(time::now, device, geocoder)

    // The address finder page hands the driver's pick to the process it was opened for.
    private var finder: ActivityEventEmitter? = null
    private val finders = object : app.core.ActivityNotifier {
        override fun createFinderProcess() = ActivityEventEmitter().also { finder = it }
    }
    private val scenes = mutableListOf<ActiveManifestSceneRequest>()
    private val clock = SessionClock(time.currentTimeProvider)

    // As the active manifest's sub-rib builder makes the config component.
    private val presenter by lazy {
        // With the services off the device has no fix.
        if (servicesOn) device.update(fix)
        // Both managers share the route, services, location presenter, update fake, clock and
        // finder notifier. The lambdas supply the activities' display names, Start and End.
        ActiveManifestConfigPresenter(
            manager, { scenes += it },
            StartActivityManager(manager, inlineSchedulers, time, services, deviceLocation, updates, { "Start" }, clock, finders),
            EndActivityManager(
                inlineSchedulers, time, manager, ManifestEndActivitySource(manager), services, deviceLocation,
                updates, { "End" }, clock, finders
            ),
            deviceLocation
        )
    }

    /**
     * Both throw if the route has no start or end activity yet, so tests that expect none call
     * manager.startActivity() directly.
     */
    private fun start() = manager.startActivity()!!
    private fun end() = manager.currentManifest.endActivity!!

    @Test
    fun theRouteStartsWhereTheDriverIsOrAtTheDepotAndARoundTripEndsThere() {
        // Touching the lazy presenter builds it, and building it sets the start from the device's
        // fix.
        presenter
        // With the services on, the route starts at the device's address, a pending activity.
        assertEquals("5 Yard Ln", start().waypoint.geocoderExternalId)
        assertEquals("Start", start().displayName)
        assertEquals(MaStatusCode.PENDING, start().history.latest.status.code)
        assertNull(end().waypoint)

        // A round trip copies the start's waypoint to the end.
        presenter.resetEndLocation()
        assertEquals(EndLocationType.ROUND_TRIP, manager.getConfig().endConfig.locationType)
        assertEquals("5 Yard Ln", end().waypoint?.geocoderExternalId)

        // The driver picks a depot in the address finder: the same start activity moves there, and so does the end.
        val startId = start().id
        presenter.discardStartActivity()
        // The pick keeps the start activity's id. Because the end is a round trip, the end moves
        // to the depot as well.
        finder!!.emitWaypoint(placeAt("9 Depot Rd", 53.30))
        assertEquals(StartLocationType.DEPOT, manager.getConfig().startConfig.locationType)
        assertEquals(startId, start().id)
        assertEquals("9 Depot Rd", start().waypoint.geocoderExternalId)
        assertEquals("9 Depot Rd", end().waypoint?.geocoderExternalId)

        // Finishing the end activity clears its waypoint again.
        presenter.finishEndActivity()
        assertNull(end().waypoint)
        // Maps the second and third scene requests to short strings, so the check depends only on
        // mode and fromScene and not on the requests' other contents.
        assertEquals(
            listOf("AddressFinder 2", "NavigateBackwards EDIT_START_LOCATION"),
            scenes.drop(1).take(2).map {
                when (it) {
                    is ActiveManifestSceneRequest.AddressFinder -> "AddressFinder ${it.mode}"
                    is ActiveManifestSceneRequest.NavigateBackwards -> "NavigateBackwards ${it.fromScene}"
                    else -> it.toString()
                }
            }
        )
        assertEquals(ActiveManifestScene.EDIT_END_LOCATION, (scenes.last() as ActiveManifestSceneRequest.NavigateBackwards).fromScene)
    }

    @Test
    fun theStartLocationPageShowsTheAddressWhereTheDriverIs() {
        // As StartLocationConfigFragment opens: a refresh, then the page follows the device's waypoint.
        device.update(fix)
        deviceLocation.refresh()
        var shown: String? = null
        // The waypoint arrives during subscribe, so shown is set before the assertion runs.
        deviceLocation.observeDeviceLocationWaypoint().subscribe(onNext = { shown = it.waypoint.geocoderExternalId })
        assertEquals("5 Yard Ln", shown)
    }

    @Test
    fun withoutLocationServicesOrAPickTheStartStaysUnsetAndTheEndKeepsItsChoice() {
        servicesOn = false
        presenter
        // The route has no start until the driver gives one; opening the route asks nobody.
        assertNull(manager.startActivity())
        assertEquals(0, remedies)

        // Asking for the device's location takes the driver through the remedy, who declines.
        var started: Any? = null
        // started is typed Any?, so if no answer comes it stays null and the check against false
        // fails.
        presenter.observeStartActivity().subscribe(onSuccess = { started = it })
        assertEquals(false, started)
        // The declined remedy answers false. It leaves the start type at DEVICE_LOCATION with no
        // start activity.
        assertEquals(1, remedies)
        assertNull(manager.startActivity())
        assertEquals(StartLocationType.DEVICE_LOCATION, manager.getConfig().startConfig.locationType)

        // The driver leaves the address finder without a pick: nothing changes.
        presenter.discardStartActivity()
        // Closing the finder without a pick routes back to the start location page.
        finder!!.finishActivity()
        assertNull(manager.startActivity())
        assertEquals(StartLocationType.DEVICE_LOCATION, manager.getConfig().startConfig.locationType)
        assertEquals(ActiveManifestSceneRequest.EditStartLocation::class, scenes.last()::class)

        // Ending "where the end is" with no end place chosen keeps ending anywhere.
        presenter.cancelEndActivity()
        assertEquals(EndLocationType.ANYWHERE, manager.getConfig().endConfig.locationType)
        assertNull(end().waypoint)
    }

    @Test
    fun whenTheDevicesAddressCannotBeLookedUpAfterTheDriverTurnsLocationOnTheStartStaysUnset() {
        servicesOn = false
        // The remedy now grants permission, but the reverse geocoder fails, so the device's fix
        // cannot become a start address.
        remedyGrants = true
        geocodeError = IllegalStateException("no connection")
        presenter
        // The fix is given only after building, because the lazy block skipped its update while
        // servicesOn was false.
        device.update(fix)

        // The progress shown on the start page waits for this answer.
        var started: Any? = null
        presenter.observeStartActivity().subscribe(onSuccess = { started = it })
        assertEquals(false, started)
        // One remedy ran and granted permission, yet the failed lookup answers false and leaves no
        // start.
        assertEquals(1, remedies)
        assertNull(manager.startActivity())
    }
}
