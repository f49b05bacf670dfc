/*
 * Holds a manifest's start and end settings as a kotlinx.serialization JSON model with snake_case
 * keys. The time fields are @Contextual, so the Json instance needs a LocalTime serializer
 * registered in its serializers module.
 */
package com.garnofen.drive.mpp.api.model

import com.garnofen.drive.mpp.entity.manifest.config.StartLocationType
import com.garnofen.drive.mpp.entity.manifest.model.EndLocationType
import com.garnofen.drive.mpp.util.time.LocalTime
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only the two location types and service_time have no default, so decoding requires them; the
 * other fields may be missing and become null.
 */
@Serializable
data class ManifestConfigJson(
    @SerialName("start_time")
    @Contextual
    val startTime: LocalTime? = null,
    @SerialName("start_location_type")
    val startLocationType: StartLocationType,
    @SerialName("start_location")
    val startLocation: LocationJson? = null,
    @SerialName("end_time")
    @Contextual
    val endTime: LocalTime? = null,
    @SerialName("end_location_type")
    val endLocationType: EndLocationType,
    @SerialName("end_location")
    val endLocation: LocationJson? = null,
    @SerialName("service_time")
    @Contextual
    val serviceTime: Long,
    @SerialName("speed_factor")
    val speedFactor: Double? = null,
)
