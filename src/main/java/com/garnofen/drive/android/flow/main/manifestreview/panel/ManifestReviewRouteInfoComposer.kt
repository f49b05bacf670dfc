/*
 * Renders a scrollable route-summary panel in Jetpack Compose from a BottomSheetViewState.
 * RouteInfoPanel draws a title and then branches on whether routeInfo is present. When it is,
 * RouteInfoContent turns each field into a labelled row through RouteInfoData and skips optional
 * fields that are null. When it is absent, a single not-available message is shown instead.
 * Timestamps go through InstantFormatter.formatDateTime, and duration fields are first converted
 * with toDuration and then formatted with formatDuration.
 */
package com.garnofen.drive.android.flow.main.manifestreview.panel

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.garnofen.drive.R
import com.garnofen.drive.androidcore.ui.compose.style.SrPageStyle
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import com.garnofen.drive.androidcore.ui.theme.SrColorPalette
import com.garnofen.drive.androidcore.ui.theme.SrWidgetStyle
import com.garnofen.drive.androidcore.util.time.toDuration

import core.BottomSheetViewState
import app.core.InstantFormatter
import app.core.InstantTimePoint
import core.RouteInfo

import org.threeten.bp.Instant
import androidx.compose.ui.graphics.Color

class ManifestReviewRouteInfoComposer {

    @Composable
    fun RouteInfoPanel(
        bottomSheetViewState: BottomSheetViewState
    ) {
        // The column scrolls vertically, so a long list of rows still fits inside the sheet.
        // SrPageStyle.topBarHeight is applied as padding on all four sides.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(SrPageStyle.topBarHeight)
                .verticalScroll(rememberScrollState())
        ) {
            SrWidgetStyle.panelTitle(
                text = stringResource(id = R.string.overviewRouteInfo_title)
            )

            Spacer(
                modifier = Modifier
                    .height(8.dp)
            )

            // A null routeInfo shows only the not-available text after the title and 8 dp spacer.
            // Otherwise every available row is composed inside this same column.
            bottomSheetViewState.routeInfo.let {
                if (it != null) {
                    RouteInfoContent(it)
                } else {
                    RouteInfoNotAvailable()
                }
            }
        }
    }

    /**
     * The ColumnScope receiver means this can only be called inside a Column, which also lets it
     * call RouteInfoData. Total distance is always shown, while every later row appears only when
     * its field is non-null. For example, a RouteInfo holding only a distance produces a single
     * row.
     */
    @Composable
    private fun ColumnScope.RouteInfoContent(
        routeInfo: RouteInfo
    ) {
        RouteInfoData(
            title = R.string.overviewRouteInfo_totalDistanceDriven,
            value = routeInfo.distanceFormatter.format(routeInfo.totalDistance)
        )

        routeInfo.firstStopFinishedAt?.let {
            RouteInfoData(
                title = R.string.overviewRouteInfo_firstStopFinishedAt,
                // Timestamps that already wrap an Instant are used directly, others are converted from their epoch value
                value = InstantFormatter.formatDateTime(
                    if (it is InstantTimePoint) it.instant else Instant.ofEpochMilli(it.epochMillis)
                )
            )
        }

        // This uses the same conversion as the first-stop row: an InstantTimePoint supplies its
        // instant, and any other time point is rebuilt from epochMillis.
        routeInfo.lastStopFinishedAt?.let {
            RouteInfoData(
                title = R.string.overviewRouteInfo_lastStopFinishedAt,
                value = InstantFormatter.formatDateTime(
                    if (it is InstantTimePoint) it.instant else Instant.ofEpochMilli(it.epochMillis)
                )
            )
        }

        // Each duration field is converted with toDuration before formatting, so all five duration
        // rows share one display format.
        routeInfo.totalActivityTime?.let {
            RouteInfoData(
                title = R.string.overviewRouteInfo_totalActivityTime,
                value = InstantFormatter.formatDuration(it.toDuration())
            )
        }

        routeInfo.timeOnRoad?.let {
            RouteInfoData(
                title = R.string.overviewRouteInfo_timeOnRoad,
                value = InstantFormatter.formatDuration(it.toDuration())
            )
        }

        routeInfo.leadInTime?.let {
            RouteInfoData(
                title = R.string.overviewRouteInfo_leadInTime,
                value = InstantFormatter.formatDuration(it.toDuration())
            )
        }

        routeInfo.returnTime?.let {
            RouteInfoData(
                title = R.string.overviewRouteInfo_returnTime,
                value = InstantFormatter.formatDuration(it.toDuration())
            )
        }

        routeInfo.averageTimeBetweenStops?.let {
            RouteInfoData(
                title = R.string.overviewRouteInfo_averageTimeBetweenStops,
                value = InstantFormatter.formatDuration(it.toDuration())
            )
        }

        // The value is printed with toString, with no rounding or locale formatting applied.
        routeInfo.stopsPerOnRoadHour?.let {
            RouteInfoData(
                title = R.string.overviewRouteInfo_stopsPerOnRoadHour,
                value = it.toString()
            )
        }

        // The last row already ends with its own 32 dp spacer, so the content block finishes with
        // 64 dp of space below it.
        FormElementSpacer()
    }

    @Composable
    private fun RouteInfoNotAvailable() {
        Text(
            text = stringResource(id = R.string.overviewRouteInfo_notAvailable)
        )
    }

    /**
     * The title is a string resource id that is resolved with stringResource, and the value is
     * shown exactly as passed in. The accent palette values are converted with toULong to build
     * the Compose Colors for the label and value.
     */
    @Composable
    private fun ColumnScope.RouteInfoData(
        title: Int,
        value: String
    ) {
        Text(
            text = stringResource(id = title),
            style = GarnoFenAppTheme.typography.smallHeader.bold,
            color = Color(SrColorPalette.SrAccentColors.accent.toULong())
        )

        Text(
            text = value,
            style = GarnoFenAppTheme.typography.bodyText.regular,
            color = Color(SrColorPalette.SrAccentColors.accentVariant.toULong())
        )

        FormElementSpacer()
    }

    /**
     * This 32 dp gap follows every row and the whole content block.
     */
    @Composable
    private fun FormElementSpacer() {
        Spacer(modifier = Modifier.height(32.dp))
    }
}
