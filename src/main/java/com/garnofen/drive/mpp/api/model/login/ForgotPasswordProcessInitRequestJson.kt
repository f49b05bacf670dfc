/*
 * Serializable request body holding one required field, written under the key "email".
 */
package com.garnofen.drive.mpp.api.model.login

import kotlinx.serialization.Serializable

@Serializable
data class ForgotPasswordProcessInitRequestJson(
    val email: String,
)
