package com.garnofen.drive.android.flow.main.activemanifest.importmanifest

/**
 * What a message dialog shows: its message, its two button texts, and whether it is shown.
 */
data class MessageDialogUIState(
    val isVisible: Boolean = false,
    val message: String = "",
    val acceptText: String = "",
    val dismissText: String = ""
)
