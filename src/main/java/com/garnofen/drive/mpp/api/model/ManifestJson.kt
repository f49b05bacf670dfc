/*
 * Defines the JSON shape of a manifest for kotlinx.serialization: the schedule, its start, end and
 * service activities, breaks, route settings and itineraries. Only updatedAt has no default, so
 * decoding fails when "updated_at" is absent, while any other missing key leaves its property
 * null.
 */
package com.garnofen.drive.mpp.api.model

import app.core.ScheduleDate
import com.garnofen.drive.mpp.api.model.route.ItineraryJson
import com.garnofen.drive.mpp.api.model.route.RouteItineraryDto
import com.garnofen.drive.mpp.util.time.DateTimeValue
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ManifestJson(
    @SerialName("edit_mode") val editMode: String? = null,

    @SerialName("updated_at") val updatedAt: @Contextual DateTimeValue,

    @SerialName("global_id") val globalId: String? = null,
    @SerialName("local_id") val internalId: String? = null,

    @SerialName("uuid") val uuid: String? = null,
    @SerialName("name") val name: String? = null,

    @SerialName("schedule_date") val scheduleDate: @Contextual ScheduleDate? = null,

    @SerialName("manifest_config") val config: ManifestConfigJson? = null,

    @SerialName("timezone") val timezone: String? = null,

    @SerialName("start_activity") val startActivity: StartActivityJson? = null,
    @SerialName("end_activity") val endActivity: EndActivityJson? = null,

    @SerialName("service_activities") val serviceActivities: List<ServiceActivityJson>?=null,
    @SerialName("deleted_service_activities") val deletedServices: List<EntityIdUploadJson>?= null,

    @SerialName("breaks") val breaks: List<BreakRequirementJson>?=null,

    @SerialName("route_config") val routeConfig: RouteOptimisationConfigJson?= null,

    @SerialName("itinerary")val itinerary: RouteOptimisationSolutionJson?=null,
    @SerialName("itinerary_v2") val itineraryV2: ItineraryJson? = null,

    @SerialName("itineraries") val itineraries: List<RouteItineraryDto>?=null,

    @SerialName("developed_at") val developedAt: @Contextual DateTimeValue? = null,
)
