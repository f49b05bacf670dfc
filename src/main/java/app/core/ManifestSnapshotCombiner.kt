/*
 * Converts a ManifestJson into a ManifestSnapshot. Each toManifestSnapshot call creates a fresh
 * ManifestSnapshotBuilder, so its waypoint cache and status history mapper serve one manifest
 * only. The builder first maps the properties, config, start and end activities and stops into a
 * snapshot with no itinerary. If the JSON carries an itinerary, that snapshot becomes an atomic
 * manifest whose activity map resolves the itinerary, and a copy with the itinerary set is
 * returned. Missing required fields throw, and an unknown proof-of-delivery image format throws
 * AppUpdateRequiredException.
 */
package app.core

import com.garnofen.drive.mpp.api.model.ConsignmentJson
import com.garnofen.drive.mpp.api.model.EndActivityJson
import com.garnofen.drive.mpp.api.model.IdentifiableJson
import com.garnofen.drive.mpp.api.model.LocationJson
import com.garnofen.drive.mpp.api.model.ManifestJson
import com.garnofen.drive.mpp.api.model.RouteOptimisationConfigJson
import com.garnofen.drive.mpp.api.model.ServiceActivityJson
import com.garnofen.drive.mpp.api.model.StartActivityJson
import com.garnofen.drive.mpp.api.model.body.PodPhotoJson
import com.garnofen.drive.mpp.api.model.body.PodSignatureJson
import com.garnofen.drive.mpp.entity.converter.LocationJsonConverter
import com.garnofen.drive.mpp.entity.converter.ManifestConfigConverter
import com.garnofen.drive.mpp.entity.manifest.model.ActivityId
import com.garnofen.drive.mpp.entity.manifest.model.EntityId
import com.garnofen.drive.mpp.entity.manifest.model.HiatusRequirement
import com.garnofen.drive.mpp.entity.manifest.model.ManifestProperties
import com.garnofen.drive.mpp.entity.manifest.model.ManifestSnapshot
import com.garnofen.drive.mpp.entity.manifest.model.ServiceType
import com.garnofen.drive.mpp.entity.manifest.model.Waypoint
import com.garnofen.drive.mpp.entity.manifest.service.AtomicManifestFactory
import com.garnofen.drive.mpp.entity.manifest.service.ManifestManagerFactory
import com.garnofen.drive.mpp.scaffold.error.AppUpdateRequiredException
import com.garnofen.drive.mpp.util.time.Timezone
import com.garnofen.drive.mpp.util.ui.ImageFormat

class ManifestSnapshotCombiner(
    private val atomicManifestFactory: AtomicManifestFactory,
    private val manifestManagerFactory: ManifestManagerFactory,
) {
    /**
     * The same global converter is used here for addresses, geo points and provider codes, and is
     * also passed into the config converter.
     */
    private val locationConverter = LocationJsonConverter.Factory.globalInstance
    private val entityConverter =
        ManifestConfigConverter(locationConverter)

    /**
     * A new builder is made per call, so cached waypoints never carry over from one manifest to
     * the next.
     */
    fun toManifestSnapshot(json: ManifestJson): ManifestSnapshot {
        val builder = ManifestSnapshotBuilder(manifest = json)
        return builder.build()
    }

    /**
     * This is an inner class so it can reach the outer converters and factories; one instance is
     * created per toManifestSnapshot call.
     */
    private inner class ManifestSnapshotBuilder(
        private val manifest: ManifestJson,
    ) {
        /**
         * Keyed by the location's pubId, and reused only within this builder's single manifest.
         */
        private val waypointCache = mutableMapOf<String, Waypoint>()
        private val historyTracker = StatusHistoryMapper()

        /**
         * Requires config, scheduleDate and timezone to be non-null, because each is read with !!;
         * a missing one throws NullPointerException before any snapshot is returned.
         */
        fun build(): ManifestSnapshot {
            val properties = mapProperties(manifest)
            val config = entityConverter.toManifestConfig(manifest.config!!)
            val startActivity = mapStartActivity(manifest.startActivity)
            val endActivity = mapEndActivity(manifest.endActivity)
            val stops = mapServiceActivities(manifest.serviceActivities)
            // Hiatus requirements are not mapped from the JSON; the snapshot always gets an empty
            // list.
            val gateTasks = emptyList<HiatusRequirement>()

            val config2 = mapOptimisationConfig(manifest.routeConfig)
            // The snapshot is built without an itinerary first, because resolving the itinerary
            // needs the activity map derived from this same snapshot.
            val snapshot =
                ManifestSnapshot(
                    properties = properties,
                    config = config,
                    startActivity = startActivity,
                    endActivity = endActivity,
                    stops = stops,
                    hiatusRequirements = gateTasks,
                    itinerary = null,
                    routeConfig = config2,
                    snapshotAt = getTimestamp(json = manifest),
                )
            // An itinerary is resolved when any of the three sources is present; an itineraries
            // list that is empty does not count on its own.
            if (manifest.itineraryV2 != null || manifest.itinerary != null || manifest.itineraries?.isNotEmpty() == true) {
                // Builds an atomic manifest and a manager from the first snapshot only to get the
                // activity map that the itinerary mapper resolves references against.
                val atomicManifest = atomicManifestFactory.createFromSnapshot(manifestSnapshot = snapshot)
                val activityMap =
                    manifestManagerFactory
                        .createManager(manifestAtomic = atomicManifest)
                        .getActivityMap()
                val solutionMapper = ItineraryMapper(resolver = activityMap)
                // Sources are tried in order: the first entry of itineraries, then itineraryV2,
                // then the legacy itinerary. Example: with itineraries empty, itineraryV2 null and
                // itinerary set, the check above passes because of itinerary. firstOrNull then
                // gives null and the V2 branch gives null, so fromOptimisationSolution maps the
                // legacy one. Auto calculation is turned off whenever an itinerary is attached.
                return snapshot.copy(
                    itinerary =
                        manifest.itineraries
                            ?.firstOrNull()
                            ?.let(solutionMapper::fromRouteItinerary)
                            ?: manifest.itineraryV2?.let(solutionMapper::fromItinerary)
                            ?: solutionMapper.fromOptimisationSolution(
                                json = manifest.itinerary!!,
                            ),
                    routeConfig = snapshot.routeConfig.copy(isAutoCalculate = false),
                )
            } else {
                return snapshot
            }
        }

        /**
         * Builds the manifest's identity and header fields. createdAt falls back to updatedAt when
         * developedAt is null, and a null name becomes an empty string.
         */
        private fun mapProperties(json: ManifestJson): ManifestProperties {
            val entityId =
                createEntityId(
                    uuid = json.uuid,
                    internalId = json.internalId,
                )
            val developedAt =
                json.developedAt
                    ?: getTimestamp(json = json)
            val name = json.name.orEmpty()
            val scheduleDate = json.scheduleDate!!
            val timezone = Timezone(id = json.timezone!!)

            return ManifestProperties(
                id = entityId,
                createdAt = developedAt,
                name = name,
                scheduledDate = scheduleDate,
                timezoneId = timezone,
            )
        }

        /**
         * A null routeConfig yields RouteOptimisationConfig.createDefault(); otherwise only
         * autoCalculateRoute is carried over.
         */
        private fun mapOptimisationConfig(json: RouteOptimisationConfigJson?): RouteOptimisationConfig {
            val isAutoCalculate = json ?: return RouteOptimisationConfig.createDefault()
            return RouteOptimisationConfig(isAutoCalculate = isAutoCalculate.autoCalculateRoute)
        }

        /**
         * Returns null when there is no start activity. The waypoint is always mapped here, while
         * the end activity maps one only when its location is non-null.
         */
        private fun mapStartActivity(json: StartActivityJson?): StartActivity? {
            val json = json ?: return null
            val entityId = mapEntityId(json = json)
            val waypoint = mapWaypoint(json = json.location)
            val expectedStartTime = json.expectedStartTime
            val displayName = json.displayName
            // History entries are tied to the activity's entity id, which is a newly generated
            // local id when the JSON has no uuid.
            val statusEventHistory =
                historyTracker.toHistory(
                    uuid = entityId,
                    events = json.activityStatusEvents,
                )
            return StartActivity(
                id = entityId,
                waypoint = waypoint,
                expectedStartTime = expectedStartTime,
                displayName = displayName,
                history = statusEventHistory,
            )
        }

        /**
         * Returns null for a missing end activity; a null location leaves the waypoint null
         * instead of failing.
         */
        private fun mapEndActivity(json: EndActivityJson?): EndActivity? {
            val json = json ?: return null
            val entityId = mapEntityId(json = json)
            val activityId = mapEntityId(json = json)
            val waypoint = json.location?.let(::mapWaypoint)
            val displayName = json.displayName
            val endTime = json.endTime
            val statusEventHistory =
                historyTracker.toHistory(
                    uuid = entityId,
                    events = json.activityStatusEvents,
                )
            return EndActivity(
                activityId = activityId,
                waypoint = waypoint,
                displayName = displayName,
                endTime = endTime,
                statusHistory = statusEventHistory,
            )
        }

        /**
         * A null list yields no stops. Each stop copies its first consignment's time constraint,
         * so every service activity must carry at least one consignment; an empty consignments
         * list throws IndexOutOfBoundsException.
         */
        private fun mapServiceActivities(json: List<ServiceActivityJson>?): List<Stop> {
            if (json == null) {
                return emptyList()
            }
            return json.map { json ->
                val waypoint = mapWaypoint(json = json.location)
                // The name comes from the activity name, else the waypoint address's full text,
                // else an empty string. For example, a null name and a null address give "".
                val activityName =
                    json.name
                        ?: waypoint.address
                            ?.fullAddressOrDefault()
                            .orEmpty()
                val entityId = mapEntityId(json = json)
                val consignments = mapConsignments(json = json.consignments)
                val signature = json.podSignature?.let(::mapPodSignature)
                val photos =
                    json.podPhotos?.map(::mapPodPhoto)
                        ?: emptyList()
                val activityId = mapEntityId(json = json)
                val entityId2 = mapWaypoint(json = json.location)
                val timeConstraint =
                    consignments[0]
                        .timeConstraint
                        .copy()
                val statusEventHistory =
                    historyTracker.toHistory(
                        uuid = entityId,
                        events = json.statusEvents,
                    )
                Stop(
                    id = activityId,
                    waypoint = entityId2,
                    services = consignments,
                    timeConstraint = timeConstraint,
                    displayStringRes = activityName,
                    history = statusEventHistory,
                    consignment = signature,
                    tags = photos,
                )
            }
        }

        /**
         * Service and preparation times are multiplied by 1000 before being wrapped in Duration,
         * with null treated as 0. So a service time of 90 becomes rawValue 90000.
         */
        private fun mapConsignments(json: List<ConsignmentJson>): List<Consignment> =
            json.map { consignmentJson ->
                val entityId = mapEntityId(json = consignmentJson)
                val activityType =
                    ServiceType.fromName(
                        name = consignmentJson.getServiceType(),
                    )
                val waypoint = mapWaypoint(json = consignmentJson.getLocation())
                val timeRestriction =
                    TimeCommitMapper.instance.toTimeConstraint(
                        json = consignmentJson.getTimeConstraints(),
                    )
                val duration2 =
                    Duration(
                        rawValue = 1000L * (consignmentJson.getServiceTime() ?: 0L),
                    )
                val duration21 =
                    Duration(
                        rawValue = 1000L * (consignmentJson.getPreparationTime() ?: 0L),
                    )
                val name = consignmentJson.getName()
                val phoneNumber = consignmentJson.getPhoneNumber()
                val contactPerson = consignmentJson.getContactName()
                val notes = consignmentJson.getNotes()
                Consignment(
                    id = entityId,
                    serviceType = activityType,
                    waypoint = waypoint,
                    timeConstraint = timeRestriction,
                    serviceTime = duration2,
                    preparationTime = duration21,
                    displayName = name,
                    phoneNumber = phoneNumber,
                    contactName = contactPerson,
                    notes = notes,
                )
            }

        /**
         * The owning activity is referenced by its manifest activity uuid, used as a local id. The
         * image format string must be one that parseImageFormat accepts.
         */
        private fun mapPodSignature(json: PodSignatureJson): PodSignature {
            val photoId = json.id
            val activityId = ActivityId(localId = json.manifestActivityUuid)
            val timestamp = json.eventAt
            val imageFormat = parseImageFormat(imageFormat = json.imageFormat)
            val imageUrl = json.imageUrl
            val signedBy = json.signedBy
            return PodSignature(
                id = photoId,
                activityId = activityId,
                signedBy = signedBy,
                timestamp = timestamp,
                format = imageFormat,
                url = imageUrl,
            )
        }

        /**
         * Mapped the same way as mapPodSignature, with a description in place of signedBy.
         */
        private fun mapPodPhoto(json: PodPhotoJson): PodPhoto {
            val photoId = json.id
            val activityId = ActivityId(localId = json.manifestActivityUuid)
            val timestamp = json.eventAt
            val imageFormat = parseImageFormat(imageFormat = json.imageFormat)
            val imageUrl = json.imageUrl
            val description = json.description
            return PodPhoto(
                id = photoId,
                activityId = activityId,
                description = description,
                timestamp = timestamp,
                format = imageFormat,
                url = imageUrl,
            )
        }

        /**
         * Any identifiable JSON maps its uuid to the local id and its pubId to the global id.
         */
        private fun mapEntityId(json: IdentifiableJson) =
            createEntityId(
                uuid = json.uuid,
                internalId = json.pubId,
            )

        /**
         * Returns the cached Waypoint for a pubId already seen in this build, so repeated
         * locations share one instance. Only waypoints with a non-null global id (the pubId) are
         * stored, so locations without one are converted again on every call.
         */
        private fun mapWaypoint(json: LocationJson): Waypoint {
            val cached = waypointCache[json.pubId]
            if (cached != null) {
                return cached
            } else {
                val address = locationConverter.toAddress(json)
                val providerType = locationConverter.toGeocodeProvider(json.locationProviderCode)
                val waypoint =
                    Waypoint(
                        id = createEntityId(json.uuid, json.pubId),
                        location = locationConverter.toGeoPoint(json),
                        address = address,
                        geocodeSource = providerType,
                        geocoderExternalId = json.externalId,
                    )
                waypoint.id.globalId?.let { waypointCache[it] = waypoint }
                return waypoint
            }
        }

        /**
         * The manifest's updatedAt serves as both the snapshot time and the createdAt fallback.
         */
        private fun getTimestamp(json: ManifestJson) = json.updatedAt

        /**
         * A null uuid is replaced by a generated local id, so the result always has a local id;
         * the global id is null whenever internalId is.
         */
        private fun createEntityId(
            uuid: String?,
            internalId: String?,
        ): EntityId {
            val id = uuid ?: EntityId.generateLocalId()
            return EntityId(
                localId = id,
                globalId = internalId,
            )
        }
    }

    companion object {
        /**
         * Matches only the exact, case-sensitive strings "PNG" and "JPG". Anything else, such as
         * "jpg" or "JPEG", throws AppUpdateRequiredException with the offending value attached.
         */
        fun parseImageFormat(imageFormat: String): ImageFormat =
            when (imageFormat) {
                "PNG" -> ImageFormat.PNG
                "JPG" -> ImageFormat.JPG
                else ->
                    throw AppUpdateRequiredException.create(
                        "ImageFormat-unknown",
                        "imageFormat=$imageFormat",
                    )
            }
    }
}
