package com.garnofen.drive.android.flow.main.activemanifest.reordermanual

import app.core.Stop

/**
 * One stop in the manual reordering list, with its position as shown.
 */
data class StopListItem(
    val stopKey: String,
    val trackingStop: Stop,
    val expectedSeq: Int
)
