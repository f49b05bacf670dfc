/*
 * Carries one required message code, mapped to and from the JSON key message_code.
 */
package com.garnofen.drive.mpp.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SubscriptionAccountStatusMessageJson(
    @SerialName("message_code") val messageCode: String,
)
