package com.garnofen.drive.mpp.api.model.manifest.entity

import com.garnofen.drive.mpp.api.model.CapacityCostJson
import com.garnofen.drive.mpp.api.model.LocationJson
import com.garnofen.drive.mpp.api.model.TimeCommitJson
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * Flat DTO for uploading a consignment.
 */
@Serializable
data class ConsignmentUploadDto(
    val id: String,
    val serviceType: String,
    val displayName: String? = null,
    val place: LocationJson,
    val timeConstraints: List<TimeCommitJson>? = null,
    val capacityCost: List<CapacityCostJson>? = null,
    @Contextual
    val serviceTime: Long? = null,
    @Contextual
    val preparationTime: Long? = null,
    val priority: Int? = null,
    val phoneNumber: String? = null,
    val contactName: String? = null,
    val notes: String? = null,
    val trackingNumber: String? = null
)
