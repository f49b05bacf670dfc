/*
 * Carries a named integer cost, serialized as JSON keys name and value.
 */
package com.garnofen.drive.mpp.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CapacityCostJson(
    @SerialName("name")
    val name: String,
    @SerialName("value")
    val value: Int,
)
