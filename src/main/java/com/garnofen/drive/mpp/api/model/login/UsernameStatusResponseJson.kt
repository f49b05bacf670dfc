/*
 * Serializable response holding a version, an is_existing_user flag and a required_auth_type
 * string; the latter two are mutable.
 */
package com.garnofen.drive.mpp.api.model.login

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UsernameStatusResponseJson(
    val version:Int,
    @SerialName("is_existing_user")
    var isExistingUser:Boolean,

    @SerialName("required_auth_type")
    var requireAuthType:String
)
