/*
 * Holds an optional constraint type with open and close times; any absent key decodes as null.
 */
package com.garnofen.drive.mpp.api.model

import com.garnofen.drive.mpp.util.time.LocalTime
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The LocalTime fields need a contextual serializer registered in the Json instance's serializers
 * module.
 */
@Serializable
data class TimeCommitJson(
    @SerialName("constraint_type") val constraintType: String? = null,
    @SerialName("open_at") @Contextual val openAt: LocalTime? = null,
    @SerialName("close_at") @Contextual val closeAt: LocalTime? = null,
)
