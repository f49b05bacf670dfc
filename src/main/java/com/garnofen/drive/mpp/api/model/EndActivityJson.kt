package com.garnofen.drive.mpp.api.model

import com.garnofen.drive.mpp.util.time.DateTimeValue
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * EndActivityJson -- wire model for an end activity.
 *
 * Field mapping:
 * globalId -> global_id
 * localId  -> local_id
 * uuid     -> uuid
 * location -> location
 * displayName -> display_name
 * endTime  -> end_time
 * activityStatusEvents -> activity_status_events
 * activityType -> activity_type -- "END"
 */
@Serializable
data class EndActivityJson(
    @SerialName("global_id")
    override val globalId: String? = null,

    @SerialName("local_id")
    val localId: String? = null,

    override val uuid: String? = null,

    val location: LocationJson? = null,

    @SerialName("display_name")
    val displayName: String,

    @SerialName("end_time")
    val endTime: @Contextual DateTimeValue? = null,

    @SerialName("activity_status_events")
    val activityStatusEvents: List<MaStatusEventJson>
) : IdentifiableJson {

    // Declared outside the constructor, so it is serialized but left out of equals, hashCode and toString.
    @SerialName("activity_type")
    val activityType: String = "END"

    /**
     * Returns localId unchanged, so null until a local id has been set; the constructor defaults
     * it to null.
     */
    override val clientId: String? get() = localId

    fun localEntityId(): String? = localId

    /**
     * Returns globalId as is; it defaults to null, so an activity not yet given a global id yields
     * null here.
     */
    fun globalEntityId(): String? = globalId
}
