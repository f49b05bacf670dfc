/*
 * Holds a kotlinx-serializable manifest configuration update: display name, schedule date,
 * timezone, start and end times, locations, location types, service time and speed factor.
 */
package com.garnofen.drive.mpp.api.model.manifest.update

import app.core.ScheduleDate
import com.garnofen.drive.mpp.api.model.LocationJson
import com.garnofen.drive.mpp.entity.manifest.config.StartLocationType
import com.garnofen.drive.mpp.entity.manifest.model.EndLocationType
import com.garnofen.drive.mpp.util.time.LocalTime
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class ManifestConfigUpdateMuEventDto(
    val displayName: String? = null,
    @Contextual val scheduleDate: ScheduleDate? = null,
    val timezone: String? = null,
    @Contextual val startTime: LocalTime? = null,
    val startLocationType: StartLocationType? = null,
    val startLocation: LocationJson? = null,
    @Contextual val endTime: LocalTime? = null,
    val endLocationType: EndLocationType? = null,
    val endLocation: LocationJson? = null,


    @Contextual val serviceTime: Long? = null,
    val speedFactor: Double? = null,

    ) : SerializableDto
