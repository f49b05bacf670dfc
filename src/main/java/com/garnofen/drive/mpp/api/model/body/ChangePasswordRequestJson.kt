/*
 * A password change request serialized under current_password and new_password keys; for passwords
 * of 6 and 10 characters, toString reads CHPWREQJSON(c='6', n='10').
 */
package com.garnofen.drive.mpp.api.model.body

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ChangePasswordRequestJson(
    @SerialName("current_password") val currentPassword: String,
    @SerialName("new_password") val newPassword: String,
) {
    // Prints only the lengths, never the passwords.
    override fun toString(): String = "CHPWREQJSON(c='${currentPassword.length}', n='${newPassword.length}')"
}
