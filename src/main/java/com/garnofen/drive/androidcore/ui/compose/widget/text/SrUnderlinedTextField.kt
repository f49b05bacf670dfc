/*
 * Sets up a Material TextField in the app's underlined style. The background is transparent and
 * the placeholder is in the muted colour. The line under the text takes the text colour when
 * focused and the outline colour otherwise. The caller holds the value, and the field shows only
 * what is passed back in through onValueChange.
 */
package com.garnofen.drive.androidcore.ui.compose.widget.text

import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme

/**
 * A text field drawn as a line under its text, with no box behind it: the placeholder shows while
 * it is empty, and [trailingContent] sits at its end.
 */
@Composable
fun SrUnderlinedTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    placeholderText: String = "",
    textColor: Color = GarnoFenAppTheme.colors.textPrimary,
    singleLine: Boolean = true,
    trailingContent: (@Composable () -> Unit)? = null,
) {
    // textColor sets the text, cursor and focused line together, so a custom colour retints all
    // three. The placeholder is composed even when its text is the default empty string.
    TextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        singleLine = singleLine,
        placeholder = { Text(text = placeholderText, color = GarnoFenAppTheme.colors.textMuted) },
        trailingIcon = trailingContent,
        colors = TextFieldDefaults.textFieldColors(
            textColor = textColor,
            backgroundColor = Color.Transparent,
            cursorColor = textColor,
            focusedIndicatorColor = textColor,
            unfocusedIndicatorColor = GarnoFenAppTheme.colors.outline,
        ),
    )
}
