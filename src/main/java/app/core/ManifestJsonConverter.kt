/*
 * Turns a manifest snapshot into ManifestJson by calling private toJson overloads, one for each
 * activity kind, consignment, proof and status history. convert takes the manager's current
 * snapshot and passes it to toJson. clock is read when building updatedAt, and also wherever a
 * non-DateTimeValue timestamp is converted. The location and config converters are built once per
 * instance and shared by all conversions.
 */
package app.core

import com.garnofen.drive.mpp.api.model.ConsignmentJson
import com.garnofen.drive.mpp.api.model.EndActivityJson
import com.garnofen.drive.mpp.api.model.ManifestJson
import com.garnofen.drive.mpp.api.model.RouteOptimisationConfigJson
import com.garnofen.drive.mpp.api.model.ServiceActivityJson
import com.garnofen.drive.mpp.api.model.StartActivityJson
import com.garnofen.drive.mpp.api.model.TimeCommitJson
import com.garnofen.drive.mpp.api.model.body.PodPhotoJson
import com.garnofen.drive.mpp.api.model.body.PodSignatureJson
import com.garnofen.drive.mpp.entity.converter.LocationJsonConverter
import com.garnofen.drive.mpp.entity.converter.ManifestConfigConverter
import com.garnofen.drive.mpp.entity.manifest.model.ManifestSnapshot
import com.garnofen.drive.mpp.entity.manifest.model.MaStatusEventHistory
import com.garnofen.drive.mpp.entity.manifest.service.ManifestManager
import com.garnofen.drive.mpp.util.time.DateTimeValue
import com.garnofen.drive.mpp.util.time.TimeFactory

/**
 * A manifest in the API's form (the reverse of ManifestSnapshotCombiner): its properties, config,
 * start and end activities and stops with their consignments, status events and proofs of
 * delivery. Times of service and preparation go out in seconds; a POD with no URL yet (not
 * uploaded) is left out. updatedAt is the time of the conversion.
 */
class ManifestJsonConverter(private val clock: () -> Timestamp) {
    /**
     * Passes a bound reference, so each conversion reads the factory's current time rather than a
     * time fixed at construction.
     */
    constructor(timeFactory: TimeFactory) : this(timeFactory::now)

    private val locations = LocationJsonConverter.Factory.globalInstance
    /**
     * Gets the same location converter as this class, so config and activity locations are
     * formatted alike.
     */
    private val configs = ManifestConfigConverter(locations)
    private val statusEvents = EntityIdListMapper()

    /**
     * Reads the snapshot once, and every field of the result comes from that one snapshot.
     */
    fun convert(manager: ManifestManager): ManifestJson = toJson(manager.currentSnapshot())

    fun toJson(snapshot: ManifestSnapshot): ManifestJson {
        val properties = snapshot.properties
        // updatedAt is the conversion time, not a time stored in the snapshot. A missing start or
        // end activity becomes null, and each stop becomes one service activity.
        return ManifestJson(
            updatedAt = dateTimeOf(clock()),
            globalId = snapshot.id.globalId,
            internalId = snapshot.id.localId,
            name = properties.name,
            scheduleDate = properties.scheduledDate,
            config = configs.toManifestConfigJson(snapshot.config),
            timezone = properties.timezoneId.id,
            startActivity = snapshot.startActivity?.let(::toJson),
            endActivity = snapshot.endActivity?.let(::toJson),
            serviceActivities = snapshot.stops.map(::toJson),
            routeConfig = RouteOptimisationConfigJson(snapshot.routeConfig.isAutoCalculate),
        )
    }

    private fun toJson(start: StartActivity) = StartActivityJson(
        globalId = start.id.globalId,
        localId = start.id.localId,
        location = locations.toLocationJson(start.waypoint),
        expectedStartTime = dateTimeOf(start.expectedStartTime),
        displayName = start.displayName,
        activityStatusEvents = toJson(start.history),
    )

    /**
     * Unlike the start, the end may lack a waypoint or an end time, so both can go out as null.
     */
    private fun toJson(end: EndActivity) = EndActivityJson(
        globalId = end.id.globalId,
        localId = end.id.localId,
        location = locations.toLocationJsonOrNull(end.waypoint),
        displayName = end.displayName,
        endTime = end.endTime?.let(::dateTimeOf),
        activityStatusEvents = toJson(end.statusHistory),
    )

    /**
     * activityType is always SERVICE. podSignature is built from the stop's consignment value and
     * podPhotos from its tags, and mapNotNull drops photos that have no URL.
     */
    private fun toJson(stop: Stop) = ServiceActivityJson(
        globalId = stop.id.globalId,
        internalId = stop.id.localId,
        activityType = "SERVICE",
        name = stop.displayStringRes,
        location = locations.toLocationJson(stop.waypoint),
        consignments = stop.services.map(::toJson),
        statusEvents = toJson(stop.history),
        podSignature = stop.consignment?.let(::toJson),
        podPhotos = stop.tags.mapNotNull(::toJson),
    )

    /**
     * rawValue holds milliseconds, so dividing by 1000 gives whole seconds and drops the rest:
     * 90500 ms goes out as 90. The single time constraint becomes a list with one open/close
     * window.
     */
    private fun toJson(consignment: Consignment) = ConsignmentJson(
        globalId = consignment.id.globalId,
        internalId = consignment.id.localId,
        serviceType = consignment.serviceType.name,
        name = consignment.displayName,
        location = locations.toLocationJson(consignment.waypoint),
        timeConstraints = consignment.timeConstraint.let { listOf(TimeCommitJson(openAt = it.earliestTime, closeAt = it.latestTime)) },
        serviceTime = consignment.serviceTime.rawValue / 1000,
        preparationTime = consignment.preparationTime.rawValue / 1000,
        phoneNumber = consignment.phoneNumber,
        contactName = consignment.contactName,
        notes = consignment.notes,
        trackingNumber = consignment.trackingNumber,
    )

    /**
     * Returns null while the signature has no URL, which leaves podSignature empty in the stop's
     * JSON.
     */
    private fun toJson(signature: PodSignature): PodSignatureJson? = signature.url?.let { url ->
        PodSignatureJson(
            id = signature.id,
            manifestActivityUuid = signature.activityId.localId,
            signedBy = signature.signedBy,
            eventAt = dateTimeOf(signature.timestamp),
            imageFormat = signature.format.name,
            imageUrl = url,
        )
    }

    private fun toJson(photo: PodPhoto): PodPhotoJson? = photo.url?.let { url ->
        PodPhotoJson(
            id = photo.id,
            manifestActivityUuid = photo.activityId.localId,
            description = photo.description,
            eventAt = dateTimeOf(photo.timestamp),
            imageFormat = photo.format.name,
            imageUrl = url,
        )
    }

    /**
     * Keeps the history's order, one JSON event per status event.
     */
    private fun toJson(history: MaStatusEventHistory) = history.map(statusEvents::toJson)

    /**
     * Reuses the timestamp when it already is a DateTimeValue, and otherwise rebuilds one from its
     * epoch milliseconds.
     */
    private fun dateTimeOf(timestamp: Timestamp): DateTimeValue =
        timestamp as? DateTimeValue ?: DateTimeValue.ofMillis(timestamp.epochMillis)
}
