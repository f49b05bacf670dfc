/*
 * Decodes a JSON object whose "client_token" key is required, so decoding fails when it is
 * missing.
 */
package com.garnofen.drive.mpp.api.model.login

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ForgotPasswordProcessInitResponseJson(
    @SerialName(value = "client_token")
    val clientToken: String,
)
