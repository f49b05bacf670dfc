/*
 * Describes one itinerary activity for kotlinx serialization; only positionType and activityType
 * are required, and every other property defaults to null.
 */
package com.garnofen.drive.mpp.api.model.route

import com.garnofen.drive.mpp.api.model.GeoPointJson
import com.garnofen.drive.mpp.util.time.DateTimeValue
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class ItineraryActivityDto(
	val manifestActivityUuid: String? = null,
	val positionType: String,
	val activityType: String,
	val location: GeoPointJson? = null,
	@Contextual val arriveAt: DateTimeValue? = null,
	@Contextual val departAt: DateTimeValue? = null,
	val distance: Int? = null,
	val travelDuration: Long? = null,
	val waitingDuration: Long? = null,
	val serviceDuration: Long? = null
)
