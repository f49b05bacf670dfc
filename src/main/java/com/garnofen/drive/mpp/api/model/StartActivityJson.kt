/*
 * Describes a start activity for JSON exchange: location, expected start time, display name and
 * status events, with the global identifier under "global_id" rather than "id".
 */
package com.garnofen.drive.mpp.api.model

import com.garnofen.drive.mpp.util.time.DateTimeValue
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class StartActivityJson(
    @SerialName(value = "global_id")
    override val globalId: String? = null,
    @SerialName(value = "local_id")
    val localId: String? = null,
    override val uuid: String? = null,
    val location: LocationJson,
    @SerialName(value = "expected_start_time")
    @Contextual
    val expectedStartTime: DateTimeValue,
    @SerialName(value = "display_name")
    val displayName: String,
    @SerialName(value = "activity_status_events")
    val activityStatusEvents: List<MaStatusEventJson>
) : IdentifiableJson {

    // Serialized, but kept out of equals, hashCode and toString.
    @SerialName(value = "activity_type")
    val activityType: String = "START"

    /**
     * A getter without a backing field is not serialized, so "local_id" is written only once.
     */
    override val clientId: String?
        get() = localId
}
