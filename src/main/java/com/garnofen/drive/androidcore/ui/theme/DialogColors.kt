package com.garnofen.drive.androidcore.ui.theme

import androidx.compose.ui.graphics.Color

/** The confirm button of a dialog whose action can't be undone (delete, discard, unlink). */
val DialogConfirmButtonColor: Color = Color(SrColorPalette.srError.toULong())
