/*
 * Decodes the create-account response body, which nests its account under "account".
 */
package com.garnofen.drive.mpp.api.model.body

import com.garnofen.drive.mpp.api.model.LoginResponseJson
import kotlinx.serialization.Serializable

@Serializable
data class CreateAccountResponseJson(
    val account: LoginResponseJson,
)
