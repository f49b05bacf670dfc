/*
 * Serializable response body after a manifest upload, reporting update results and ro task status.
 */
package com.garnofen.drive.mpp.api.model.body

import com.garnofen.drive.mpp.api.model.ManifestUpdateReportJson
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only is_ro_task_in_progress lacks a default, so JSON missing it fails to decode; other fields
 * become null.
 */
@Serializable
data class ManifestUploadResponseJson(
    val message: String? = null,
    @SerialName("manifest_update_report")
    val manifestUpdateReport: ManifestUpdateReportJson? = null,

    @SerialName("is_ro_task_in_progress")
    val isRoTaskInProgess: Boolean,
    @SerialName("ro_task_id")
    val roTaskId: String? = null,
    @SerialName("ro_task_error_codes")
    val roTaskErrorCodes: List<String>? = null
)
