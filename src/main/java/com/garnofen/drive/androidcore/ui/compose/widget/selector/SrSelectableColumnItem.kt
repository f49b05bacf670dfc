/*
 * Renders a full-width, 48 dp tall button holding a 20 dp icon, an 8 dp gap and a text label.
 * Selection changes only the button background, choosing between the two given colors. Icon and
 * text always use the theme's textOnContainer content color, and the click callback is handed
 * straight to the button.
 */
package com.garnofen.drive.androidcore.ui.compose.widget.selector

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme

/**
 * A composable or item in a column that has a selector icon with label.
 */
@Composable
fun SrSelectableColumnItem(
    @DrawableRes icon: Int,
    text: String,
    isSelected: Boolean,
    selectedColor: Color = GarnoFenAppTheme.colors.accent,
    deselectedColor: Color = GarnoFenAppTheme.colors.neutralColor,
    onClickListener: () -> Unit
) {
    Button(
        onClick = onClickListener,
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp),
        shape = GarnoFenAppTheme.shapes.small,
        colors = ButtonDefaults.buttonColors(
            backgroundColor =
            if (isSelected) selectedColor else deselectedColor,
            contentColor = GarnoFenAppTheme.colors.textOnContainer
        ),
    ) {
        // No content description, so screen readers describe the row only through the text label.
        Icon(
            modifier = Modifier.size(20.dp),
            painter = painterResource(icon),
            contentDescription = null,
        )
        // The button lays out its content in a row, so this spacer adds horizontal space between
        // the icon and the label.
        Spacer(modifier = Modifier.width(8.dp))

        Text(
            text = text,
        )
    }
}
