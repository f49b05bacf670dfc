/*
 * Rewrites one import row in the attached review manager after the user places it by hand or picks
 * a place suggestion. A manual point is applied at once as a geocoded waypoint whose address is
 * mapped from the row's CSV values. A suggestion is applied in two steps: the row is first marked
 * in progress, then the geocoder runs on the io scheduler and its result or error reaches the
 * manager on the main scheduler. Both row methods return without change until setReviewManager has
 * supplied a manager.
 */
package com.garnofen.drive.mpp.flow.main.csvimport.refine

import com.badoo.reaktive.single.observeOn
import com.badoo.reaktive.single.subscribeOn
import com.garnofen.drive.mpp.entity.manifest.model.Address
import com.garnofen.drive.mpp.entity.manifest.model.EntityId
import com.garnofen.drive.mpp.entity.manifest.model.Waypoint
import com.garnofen.drive.mpp.location.model.GeoPoint
import com.garnofen.drive.mpp.location.places.GeocodeProvider
import com.garnofen.drive.mpp.util.log.Axe
import app.core.AddressInfo
import app.core.AddressMapper
import app.core.AddressParser
import app.core.AppContext
import app.core.FileImportReviewManager
import app.core.ImportRow
import app.core.copy
import app.core.csvRow
import app.core.stopState
import app.core.PlaceGeocoder
import app.core.SchedulerProvider
import com.badoo.reaktive.single.subscribe as subscribeSafe
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

class RefineRowGeocoder(
    private val scheduler: SchedulerProvider,
    private val placeSearchService: PlaceGeocoder,
    private val configProvider: AppContext
) {

    // Holds the current FileImportReviewManager, cleared through reviewManagerUpdater
    @Volatile
    private var reviewManager: Any? = null

    /**
     * The updater is bound by name to the volatile reviewManager field of type Object, so renaming
     * or retyping that field makes this initialiser throw when the class loads.
     */
    companion object {
        private val reviewManagerUpdater = AtomicReferenceFieldUpdater.newUpdater(
            RefineRowGeocoder::class.java,
            Any::class.java,
            "reviewManager"
        )
    }

    fun applyManualPoint(row: ImportRow, point: GeoPoint) {
        // The point is silently ignored when no manager is attached, and the address comes from
        // the CSV row rather than from the point itself.
        val reviewManager = reviewManager as FileImportReviewManager? ?: return

        val address = AddressMapper.map(row.csvRow, configProvider.countryCode)
        // The new waypoint reuses its id value as geocoderExternalId, so each manual point carries a
        // fresh, unique label.
        val id = EntityId.createLocal()
        // Both progress and error flags are cleared, so a row left in error by a failed suggestion
        // lookup becomes a plain geocoded row.
        val updatedRow = row.copy(
            isGeocoded = true,
            waypoint = Waypoint(
                id = id,
                location = point,
                address = address,
                geocodeSource = GeocodeProvider.MANUAL,
                geocoderExternalId = id.localId
            ),
            isGeocodingInProgress = false,
            hasGeocodingError = false
        )
        reviewManager.updateRow(updatedRow)
    }

    fun setPlaceSuggestionForRow(row: ImportRow, selectedAddress: AddressInfo) {
        val reviewManager = reviewManager as FileImportReviewManager?
        if (reviewManager == null) {
            Axe.log("RRG-SPSFR-RM-NULL")
            return
        }
        val addr = AddressParser.toAddress(selectedAddress, configProvider.countryCode)

        // The chosen suggestion is published before the lookup, with isGeocoded false and progress
        // set, so the screen shows the choice at once; the callbacks below build on this
        // updatedRow, not on the original row.
        val updatedRow = row.copy(
            stopState = row.stopState.copy(addressInfo = selectedAddress, address = addr),
            addressInfo = selectedAddress,
            isGeocoded = false,
            isGeocodingInProgress = true,
            hasGeocodingError = false
        )
        reviewManager.updateRow(updatedRow)

        // The callbacks use the manager captured above, so a result that arrives after
        // clearReviewManager still goes to that manager.
        placeSearchService.geocodePlaceSuggestion(selectedAddress)
            .subscribeOn(scheduler.io())
            .observeOn(scheduler.main())
            .subscribeSafe(onError = { error ->
                Axe.logException("RRG-GPS", error)
                val updatedRowError = updatedRow.copy(
                    isGeocodingInProgress = false,
                    hasGeocodingError = true
                )
                reviewManager.updateRow(updatedRowError)
            }, onSuccess = {
                val resolvedAddress = chooseAddress(row, it)
                val updatedWaypoint = it.copy(address = resolvedAddress)
                val updatedStopState = updatedRow.stopState.copy(
                    address = resolvedAddress,
                    waypoint = updatedWaypoint
                )
                val updatedRowSuccess = updatedRow.copy(
                    stopState = updatedStopState,
                    isGeocoded = true,
                    address = resolvedAddress,
                    waypoint = updatedWaypoint,
                    isGeocodingInProgress = false,
                    hasGeocodingError = false
                )
                reviewManager.updateRow(updatedRowSuccess)
            })
    }

    // Prefers the address from the imported row when it has any meaningful value
    private fun chooseAddress(row: ImportRow, geocodeResult: Waypoint): Address = when {
        // Any value longer than two characters after trimming selects the row's mapped address:
        // values ["", " ab ", "Main St"] pick the row address because of "Main St", while ["", "
        // ab "] fall through to the geocoder's address, or to the row mapping when that address is
        // null.
        row.csvRow.values.count { it.isNotBlank() && it.trim().length > 2 } > 0 ->
            AddressMapper.map(row.csvRow, configProvider.countryCode)

        else -> geocodeResult.address ?: AddressMapper.map(row.csvRow, configProvider.countryCode)
    }

    fun setReviewManager(reviewManager: FileImportReviewManager) {
        this.reviewManager = reviewManager
    }

    fun clearReviewManager() {
        // lazySet writes null without a full volatile barrier, so another thread may briefly still
        // read the old manager.
        reviewManagerUpdater.lazySet(this, null)
    }

}
