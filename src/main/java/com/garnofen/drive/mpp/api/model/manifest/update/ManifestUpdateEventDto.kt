/*
 * Carries one manifest update event: which manifest it belongs to, its id, time and type, and a
 * payload such as a stop create or delete.
 */
package com.garnofen.drive.mpp.api.model.manifest.update

import com.garnofen.drive.mpp.util.time.DateTimeValue
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class ManifestUpdateEventDto(
    val manifestId: String,
    val eventId: String,
    @Contextual val eventAt: DateTimeValue,
    val eventType: ManifestUpdateEventApiEnum,
    val payload: SerializableDto,
)
