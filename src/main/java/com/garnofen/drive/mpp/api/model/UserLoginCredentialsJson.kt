package com.garnofen.drive.mpp.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserLoginCredentialsJson(
    @SerialName("email") val email: String,
    @SerialName("password") val password: String,
) {
    // must not allow default printer to leak secrets
    override fun toString(): String {
        // Only the password length is printed; the email appears in full.
        return "ULC(e='$email', p='${password.length}')"
    }
}
