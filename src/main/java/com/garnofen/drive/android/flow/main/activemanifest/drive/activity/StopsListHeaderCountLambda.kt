/*
 * Shows the header title from R.string.stops, then an 8dp gap, then the stop count in bold
 * outline-colored label text. The count is wrapped in parentheses by a string template rather than
 * a resource, so stopCount 12 renders as "(12)" and 0 as "(0)" in every locale.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.activity

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.garnofen.drive.androidcore.ui.compose.widget.form.SrForm
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import com.garnofen.drive.androidcore.ui.theme.SrWidgetStyle
import androidx.compose.animation.AnimatedVisibilityScope
import com.garnofen.drive.R

/** Composable lambda for stops list header count display. */
internal class StopsListHeaderCountLambda(
    private val stopCount: Int,
) {
    /**
     * scope is accepted but never read in the body.
     */
    @Composable
    operator fun invoke(
        scope: AnimatedVisibilityScope,
    ) {
        // The row centers the title and count vertically so the differently styled texts line up.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            content =
                {
                    SrWidgetStyle
                        .PanelTitle(
                            text = stringResource(R.string.stops),
                        )

                    Spacer(Modifier.width(8.dp))

                    Text(
                        text = "($stopCount)",
                        style = SrForm.labelTextStyle,
                        color = GarnoFenAppTheme.colors.outline,
                        fontWeight = FontWeight.Bold,
                    )
                },
        )
    }
}
