package app.core

import com.garnofen.drive.mpp.entity.manifest.model.MaStatusCode

/**
 * The status that a status event sets on a manifest activity.
 */
data class MaStatus(val code: MaStatusCode)
