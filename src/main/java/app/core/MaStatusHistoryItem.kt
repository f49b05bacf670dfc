package app.core

import com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.stoplist.MaStatusActionCode

/**
 * One row of a stop's status history: what happened, when, and the driver's note, if any.
 */
data class MaStatusHistoryItem(
    val id: String,
    val type: MaStatusActionCode,
    val time: Timestamp,
    val note: String?
)
