/*
 * Shared widget styling: button and slider colours plus panel title text. Colours come from
 * GarnoFenAppTheme.colors, which reads LocalGarnoFenColors, so these must run under a
 * GarnoFenAppTheme ancestor or they throw.
 */
package com.garnofen.drive.androidcore.ui.theme

import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.SliderColors
import androidx.compose.material.SliderDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garnofen.drive.androidcore.ui.compose.widget.form.SrForm

object SrWidgetStyle {

    @Composable
    fun defaultButtonColors(): ButtonColors {
        // Only the background is overridden; content and disabled colours keep Material's
        // defaults.
        return ButtonDefaults.buttonColors(
            backgroundColor = GarnoFenAppTheme.colors.primary
        )
    }

    @Composable
    fun sliderColors(): SliderColors {
        // Enabled parts use primary and disabled or inactive parts use neutralColor; other slider
        // colours stay default.
        return SliderDefaults.colors(
            thumbColor = GarnoFenAppTheme.colors.primary,
            disabledThumbColor = GarnoFenAppTheme.colors.neutralColor,
            activeTrackColor = GarnoFenAppTheme.colors.primary,
            inactiveTrackColor = GarnoFenAppTheme.colors.neutralColor,
        )
    }

    @Composable
    fun PanelTitle(text: String, modifier: Modifier = Modifier) {
        // AppBarTitle and panelTitle both delegate here, so changing this style changes all three.
        Text(
            text = text,
            modifier = modifier,
            style = SrForm.panelTextTitleStyle()
        )
    }

    /** A panel's header title (the manifest review's stops header). */
    @Composable
    fun AppBarTitle(text: String, modifier: Modifier = Modifier) = PanelTitle(text, modifier)

    /** The lower-case name the manifest review panels call it by. */
    @Composable
    fun panelTitle(text: String, modifier: Modifier = Modifier) = PanelTitle(text, modifier)
}
