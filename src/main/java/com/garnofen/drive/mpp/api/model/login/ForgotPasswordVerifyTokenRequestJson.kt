/*
 * Serializable request body with an email, client token and short code; the last two use
 * snake_case JSON keys.
 */
package com.garnofen.drive.mpp.api.model.login

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ForgotPasswordVerifyTokenRequestJson(
    val email:String,

    @SerialName("client_token")
    val clientToken:String,

    @SerialName("short_code")
    val shortCode:String
)
