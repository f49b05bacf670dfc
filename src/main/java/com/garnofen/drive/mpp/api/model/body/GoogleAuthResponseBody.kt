package com.garnofen.drive.mpp.api.model.body

import com.garnofen.drive.mpp.api.model.LoginResponseJson
import kotlinx.serialization.Serializable

/**
 * [type] tells whether an existing user was signed in, a password is required, or a new user was
 * created; [session] is set when the user is signed in.
 */
@Serializable
data class GoogleAuthResponseBody(
    val type: String,
    val session: LoginResponseJson? = null,
)
