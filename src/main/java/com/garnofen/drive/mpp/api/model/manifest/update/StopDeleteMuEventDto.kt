package com.garnofen.drive.mpp.api.model.manifest.update

import app.core.SerializableDto
import kotlinx.serialization.Serializable

// ---- Delete stop ----

@Serializable
data class StopDeleteMuEventDto(
    val stopId: String,
) : SerializableDto
