/*
 * Models one API error for kotlinx.serialization; message and error flag have no defaults, while
 * internal code becomes null when its key is missing.
 */
package com.garnofen.drive.mpp.api.model.error

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ApiErrorJson(
    val message: String,
    @SerialName("error_flag")
    val errorFlag: String?,
    @SerialName("internal_code")
    val internalCode: String? = null
)
