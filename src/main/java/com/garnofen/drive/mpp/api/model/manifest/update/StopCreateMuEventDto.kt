package com.garnofen.drive.mpp.api.model.manifest.update

import com.garnofen.drive.mpp.api.model.LocationJson
import com.garnofen.drive.mpp.api.model.MaStatusEventJson
import com.garnofen.drive.mpp.api.model.manifest.entity.ConsignmentUploadDto
import kotlinx.serialization.Serializable

// ---- Create stop ----

@Serializable
data class StopCreateMuEventDto(
    val stopId: String,
    val place: LocationJson,
    val consignments: List<ConsignmentUploadDto>,
    val initialStatus: MaStatusEventJson,
) : SerializableDto
