/*
 * Reuses the form's text action button for clearing an input, passing the label and callback
 * through and changing only the text colour.
 */
package com.garnofen.drive.androidcore.ui.compose.widget.form

import androidx.compose.runtime.Composable
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme

/**
 * The text button under an input that clears it: the form's text action button, in the theme's
 * error colour.
 */
@Composable
fun DeleteButtonUnderInput(label: String, onDelete: () -> Unit) {
    SrForm.TextActionButton(text = label, onClick = onDelete, textColor = GarnoFenAppTheme.colors.error)
}
