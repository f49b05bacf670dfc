/*
 * Renders a full-width card that summarises route progress: a title, a caption, a linear progress
 * bar, and a row that reads the finished count, a slash and the total count. Every figure comes
 * from the RouteProgress passed in. The only state the card keeps is the remembered bar fraction,
 * so it redraws whenever the caller supplies new counts. Vertical gaps reuse the small spacing
 * defined on AmRouteOptimizationPageComposer.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.route

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import com.garnofen.drive.R
import com.garnofen.drive.androidcore.ui.compose.style.SrPageStyle
import com.garnofen.drive.androidcore.ui.compose.widget.form.SrForm
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import model.RouteProgress
import kotlin.math.min

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun RouteProgressCard(progress: RouteProgress) {
    SrForm.SrCardSurface(Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.fillMaxWidth().padding(SrPageStyle.startPadding)) {
            Text(
                text = stringResource(R.string.routeProgress_title),
                style = SrForm.subTitleTextStyle()
            )
            Spacer(Modifier.height(AmRouteOptimizationPageComposer.smallSpacing))
            Text(
                text = stringResource(R.string.routeProgress_finishedStops),
                color = GarnoFenAppTheme.colors.textSecondary,
                style = GarnoFenAppTheme.typography.body.small
            )
            Spacer(Modifier.height(AmRouteOptimizationPageComposer.smallSpacing))
            val totalStops = progress.totalStopCount
            val finishedStops = progress.finishedStopCount
            // Share of finished stops, clamped to 1
            val progressFraction = remember(totalStops, finishedStops) {
                // A zero total would divide by zero, and zero or negative counts mean an empty
                // bar, so any non-positive value falls back to 0.
                if (totalStops > 0 && finishedStops > 0) {
                    // For example, 3 of 8 stops gives 0.375, while 10 finished of 8 total gives
                    // 1.25, which min caps at a full bar.
                    min(finishedStops.toFloat() / totalStops, 1.0f)
                } else {
                    0.0f
                }
            }
            LinearProgressIndicator(progress = progressFraction)
            Spacer(Modifier.height(AmRouteOptimizationPageComposer.smallSpacing))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceAround,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The finished count goes into the template unchanged, so unlike the bar it is not
                // clamped and can exceed the total.
                Text(
                    text = stringResource(R.string.stopCount_finished_template, finishedStops),
                    color = GarnoFenAppTheme.colors.highlightColor,
                    style = GarnoFenAppTheme.typography.display.regular
                )
                Text(
                    text = "/",
                    color = GarnoFenAppTheme.colors.textMuted,
                    style = GarnoFenAppTheme.typography.title.regular
                )
                // The total is passed twice: once to pick the plural form and once as the format
                // argument.
                Text(
                    text = pluralStringResource(R.plurals.stopCount_total_template, totalStops, totalStops),
                    color = GarnoFenAppTheme.colors.textMuted,
                    style = GarnoFenAppTheme.typography.label.regular
                )
            }
            Spacer(Modifier.height(AmRouteOptimizationPageComposer.smallSpacing))
        }
    }
}
