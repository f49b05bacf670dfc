/*
 * Request body of three required strings; apiToken and updatedPassword are written as "api_token"
 * and "updated_password", while email keeps its name.
 */
package com.garnofen.drive.mpp.api.model.login

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ForgotPasswordUpdatePasswordRequestJson(
    val email: String,

    @SerialName(value = "api_token")
    val apiToken: String,

    @SerialName(value = "updated_password")
    val updatedPassword: String,
)
