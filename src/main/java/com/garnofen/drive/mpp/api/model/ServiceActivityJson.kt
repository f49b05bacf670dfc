/*
 * Describes one service activity for JSON exchange through kotlinx.serialization: its location,
 * consignments, status events and optional pod signature and pod photos. As an IdentifiableJson,
 * it takes globalId from the "id" key, keeps uuid as is, and reads clientId from "local_id".
 */
package com.garnofen.drive.mpp.api.model

import com.garnofen.drive.mpp.api.model.body.PodPhotoJson
import com.garnofen.drive.mpp.api.model.body.PodSignatureJson
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Properties with null defaults may be missing from input, but activityType, location,
 * consignments and statusEvents have no default, so decoding fails when any of them is absent; an
 * empty list is accepted.
 */
@Serializable
data class ServiceActivityJson(
    @SerialName("id")
    override val globalId: String? = null,
    @SerialName(value = "local_id")
    val internalId: String? = null,
    override val uuid: String? = null,
    @SerialName(value = "activity_type")
    val activityType: String,
    val name: String? = null,
    val location: LocationJson,
    val consignments: List<ConsignmentJson>,
    @SerialName(value = "activity_status_events")
    val statusEvents: List<MaStatusEventJson>,
    @SerialName(value = "pod_signature")
    val podSignature: PodSignatureJson? = null,
    @SerialName(value = "pod_photos")
    val podPhotos: List<PodPhotoJson>? = null
) : IdentifiableJson {

    // The interface's local identifier is backed by the "local_id" field.
    override val clientId: String?
        get() = internalId
}
