/*
 * Carries one stop edit as a kotlinx-serializable payload; only stopId is required, and place and
 * consignments become null when absent.
 */
package com.garnofen.drive.mpp.api.model.manifest.update

import com.garnofen.drive.mpp.api.model.LocationJson
import com.garnofen.drive.mpp.api.model.manifest.entity.ConsignmentUploadDto
import kotlinx.serialization.Serializable

@Serializable
data class StopEditMuEventDto(
	val stopId: String,
	val place: LocationJson? = null,
	val consignments: List<ConsignmentUploadDto>? = null
) : SerializableDto
