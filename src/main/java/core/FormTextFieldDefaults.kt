/*
 * Returns Material text field colours for the picker fields, built during composition from
 * MaterialTheme's onSurface colour.
 */
package core

import androidx.compose.material.ContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Colours of the form's picker fields: they are disabled only so that they take no typed input
 * (a tap opens a picker), so their text, label and icons keep the colours of an enabled field.
 */
object FormTextFieldDefaults {
    @Composable
    fun colors(): TextFieldColors {
        val onSurface = MaterialTheme.colors.onSurface
        // Only the background and the disabled text, label and trailing icon colours are
        // overridden; everything else keeps TextFieldDefaults' values. The background is a fixed
        // colour literal, not taken from the theme. The label is dimmed with ContentAlpha.medium
        // and the icon with IconOpacity.
        return TextFieldDefaults.textFieldColors(
            backgroundColor = Color(0xFFF5F5F5),
            disabledTextColor = onSurface,
            disabledLabelColor = onSurface.copy(alpha = ContentAlpha.medium),
            disabledTrailingIconColor = onSurface.copy(alpha = TextFieldDefaults.IconOpacity)
        )
    }
}
