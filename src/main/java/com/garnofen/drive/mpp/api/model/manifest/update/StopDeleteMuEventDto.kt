package com.garnofen.drive.mpp.api.model.manifest.update

import kotlinx.serialization.Serializable

// ---- Delete stop ----

@Serializable
data class StopDeleteMuEventDto(
    val stopId: String,
) : SerializableDto
