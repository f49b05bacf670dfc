/*
 * Builds the Material switch and radio button colour sets from the app theme's palette. Both
 * functions are composable because they read GarnoFenAppTheme.colors, so they can only be called
 * during composition.
 */
package common

import androidx.compose.material.RadioButtonColors
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.SwitchColors
import androidx.compose.material.SwitchDefaults
import androidx.compose.runtime.Composable
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme

/**
 * Colours of the form's switches and radio buttons, taken from the app theme: checked and selected
 * in the primary colour, unchecked in the neutral colour.
 */
object SrControlColors {

    /**
     * Thumb and track share one colour per state, so a checked switch is all primary and an
     * unchecked one all neutral. The disabled colours are not passed, so they keep SwitchDefaults'
     * values.
     */
    @Composable
    fun switchColors(): SwitchColors = SwitchDefaults.colors(
        checkedThumbColor = GarnoFenAppTheme.colors.primary,
        checkedTrackColor = GarnoFenAppTheme.colors.primary,
        uncheckedThumbColor = GarnoFenAppTheme.colors.neutralColor,
        uncheckedTrackColor = GarnoFenAppTheme.colors.neutralColor
    )

    /**
     * Only the selected and unselected colours are set; the disabled colour keeps
     * RadioButtonDefaults' value.
     */
    @Composable
    fun radioButtonColors(): RadioButtonColors = RadioButtonDefaults.colors(
        selectedColor = GarnoFenAppTheme.colors.primary,
        unselectedColor = GarnoFenAppTheme.colors.neutralColor
    )
}
