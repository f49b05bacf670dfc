/*
 * Login request body that carries the required user credentials and optional device information.
 */
package com.garnofen.drive.mpp.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * JSON keys are user_credentials and android_device; deviceInfo defaults to null.
 */
@Serializable
data class LoginRequestJson(
    @SerialName("user_credentials") val userCredentials: UserLoginCredentialsJson,
    @SerialName("android_device") val deviceInfo: DeviceInfoJson? = null,
)
