/*
 * Serializable response whose one field reads the JSON key api_token into apiToken.
 */
package com.garnofen.drive.mpp.api.model.login

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ForgotPasswordVerifyTokenResponseJson(
    @SerialName("api_token")
    val apiToken:String
)
