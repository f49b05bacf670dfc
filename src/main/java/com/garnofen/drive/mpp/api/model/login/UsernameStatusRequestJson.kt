/*
 * Serializable request body that writes emailAddress under the JSON key email.
 */
package com.garnofen.drive.mpp.api.model.login

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UsernameStatusRequestJson(
    @SerialName("email")
    val emailAddress:String
)
