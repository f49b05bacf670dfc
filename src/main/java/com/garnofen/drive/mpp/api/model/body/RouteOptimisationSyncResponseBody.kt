/*
 * Models a response body that carries only a task id, read from the ro_task_id key.
 */
package com.garnofen.drive.mpp.api.model.body

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RouteOptimisationSyncResponseBody(
    @SerialName("ro_task_id")
    val roTaskId: String
)
