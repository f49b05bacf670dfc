/*
 * Builds a JSON body pairing manifest_uuid with the stop ids in their list order.
 */
package com.garnofen.drive.mpp.api.model.route

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RouteOrderUploadRequestJson(
    @SerialName("manifest_uuid")
    val manifestUuid: String,

    @SerialName("ordered_stop_ids")
    val stopOrder: List<String>
)
