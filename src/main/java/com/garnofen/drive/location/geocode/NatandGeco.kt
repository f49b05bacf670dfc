/*
 * Adapts the Android Geocoder to the app's forward and reverse geocoding interfaces, turning
 * platform Address objects into Waypoint entities. Both lookups run the blocking Geocoder call
 * inside a Reaktive single that is subscribed on the io scheduler, with a timeout driven by the
 * main scheduler. Forward lookups are limited to the box spanned by two points, first in the
 * Geocoder query and then by a bounds filter. Reverse lookups turn an IOException into an empty
 * result instead of an error. Both paths share createWaypoint, which drops any address whose point
 * fails validation.
 */
package com.garnofen.drive.location.geocode

import android.content.Context
import android.location.Address
import android.location.Geocoder
import com.badoo.reaktive.single.subscribeOn
import com.badoo.reaktive.single.timeout
import com.garnofen.drive.mpp.entity.manifest.model.EntityId
import com.garnofen.drive.mpp.entity.manifest.model.Waypoint
import com.garnofen.drive.mpp.location.model.BoundingBox
import com.garnofen.drive.mpp.location.model.GeoPoint
import com.garnofen.drive.mpp.location.places.GeocodeProvider
import com.garnofen.drive.mpp.scaffold.rx.safeOnSuccess
import app.core.BoundsCalculator
import app.core.Cancellable
import app.core.AppContext as CountryConfig
import app.core.CountryProvider
import app.core.GeocodeResult
import core.ReverseGeocoder as Geocoding
import app.core.LatLng2
import app.core.Logger
import core.ReverseGeocodeResult
import app.core.SchedulerProvider
import com.badoo.reaktive.single.Single as SingleSource
import com.badoo.reaktive.single.single
import com.badoo.reaktive.utils.handleReaktiveError
import java.io.IOException

class NatandGeco(
    private val scheduler: SchedulerProvider,
    private val geocoder: Geocoder
): CountryProvider,
    Geocoding,
    Cancellable {

    override fun geocodeFromLocationName(
        locationName: String,
        maxResults: Int,
        start: LatLng2,
        End: LatLng2,
        iso3CountriesProvider: CountryConfig
    ): SingleSource<GeocodeResult> {
        // This may be null, in which case the bounds filter below is skipped and every address the
        // Geocoder returns is kept.
        val originalRegion = BoundingBox.fromLocations(start, End)
        return single {

            // Wrap the observer so that it receives at most one terminal event
            val emitter = it
            try {
                // In the Android signature the box arguments come as lower-left then upper-right,
                // so End is passed as the lower-left corner and start as the upper-right. A null
                // list from the platform is treated as no results.
                val addresses = geocoder.getFromLocationName(locationName,maxResults, End.latitude,End.longitude,start.latitude,start.longitude) ?: emptyList()
                // Each address is checked again against the region, so out-of-box results are
                // dropped. For example, with three results of which one lies outside the box, two
                // remain.
                val results = originalRegion?.run {
                    addresses.filter {
                        BoundsCalculator.contains(GeoPoint.fromLatLng(it.latitude,it.longitude), this)
                    }
                } ?: addresses
                val waypoints = results.mapNotNull {
                    createWaypoint(it)
                }
                emitter.onSuccess(GeocodeResult(waypoints))

            } catch (e : Throwable) {
                handleReaktiveError(e, emitter::onError)
            }
        }.subscribeOn(scheduler.io())
            .timeout(1200, scheduler.main())
    }

    companion object Factory {
        /**
         * The Geocoder is built from the context alone, so it uses the platform's default locale.
         */
        fun create(
            context: Context,
            schedulers: SchedulerProvider
        ): NatandGeco = NatandGeco(schedulers,
           Geocoder(context)
        )
    }

    /**
     * This returns null for points that BoundsCalculator rejects, which lets both callers drop
     * them with mapNotNull.
     */
    private fun createWaypoint(address: Address) : Waypoint? {
        val point = GeoPoint.fromLatLng(address.latitude,address.longitude)
        if (!BoundsCalculator.isValid(point)) {
            return null
        }
        val manifestAddress = com.garnofen.drive.mpp.entity.manifest.model.Address(
            address.countryCode,
            address.getAddressLine(0),
            address.getAddressLine(1),
            address.getAddressLine(2),
            address.locality,
            address.postalCode
        )
        val url = address.url
        return Waypoint(
            com.garnofen.drive.mpp.entity.manifest.model.EntityId.createLocal(),
            point,
            manifestAddress,
            GeocodeProvider.androidGeocoder(),
            url ?: EntityId.generateLocalId()
        )
    }

    override fun reverseGeocode(location: LatLng2, maxResults: Int): SingleSource<ReverseGeocodeResult> {

        return single {
            // Wrap the observer so that it receives at most one terminal event
            val emitter = it
            try {
                try {
                    // The platform may return null here, which is treated as an empty list below.
                    val ls = geocoder.getFromLocation(location.latitude, location.longitude, maxResults)

                    val waypoints = (ls ?: emptyList()).mapNotNull {
                        createWaypoint(it)
                    }

                    emitter.safeOnSuccess(ReverseGeocodeResult(waypoints))
                } catch (e : IOException) {
                    Logger.error(
                        "Reverse geocoding IOException: ${e.message}"
                    )
                    emitter.safeOnSuccess(ReverseGeocodeResult(emptyList()))
                }
            } catch (e2: Throwable) {
                // Any other failure, including one thrown while emitting success, is sent to
                // onError.
                handleReaktiveError(e2, emitter::onError)
            }
        }.subscribeOn(scheduler.io())
            .timeout(2000, scheduler.main())
    }

    override fun cancel() {
    }
}
