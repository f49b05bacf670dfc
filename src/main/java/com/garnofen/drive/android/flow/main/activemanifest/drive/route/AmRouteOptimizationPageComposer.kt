/*
 * Builds the route optimisation page as Compose UI: RouteInfoPage lays out one vertically
 * scrolling column that the caller fills from an AmRouteOptimizationPageViewState and an
 * AmRouteOptimizationPageHandler. User actions (the auto-optimisation switch, re-optimise, reorder
 * and manifest review) go straight to the handler, while data flows only one way, from the view
 * state into the cards. The cards below the buttons are picked from the state: a failure card when
 * the latest task event is an error, a progress card when progress is set, and then exactly one of
 * the stats card or the not-available card. The private extensions at the end of the file map the
 * names this page uses onto the theme, form and task-state members.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.route

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnofen.drive.R
import com.garnofen.drive.android.flow.main.activemanifest.drive.map.RoTaskBubble
import com.garnofen.drive.androidcore.ui.compose.style.SrPageStyle
import com.garnofen.drive.androidcore.ui.compose.widget.form.SrForm
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import com.garnofen.drive.mpp.entity.manifest.model.itinerary.error.RoTaskRejectionReason
import com.garnofen.drive.mpp.entity.manifest.optimisation.RoTaskEventType
import com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.route.RoTaskRequirement
import com.garnofen.drive.mpp.location.DistanceUnit

import kotlinx.coroutines.delay

import shared.AmRouteOptimizationPageHandler
import shared.AmRouteOptimizationPageViewState
import app.core.AmRouteStatsViewState
import shared.ButtonShapes
import app.core.DurationFormatter
import app.core.ManifestDateConfig
import app.core.RoTaskError
import app.core.RoTaskViewState
import app.core.SrColorScheme
import androidx.compose.ui.text.TextStyle
import com.garnofen.drive.mpp.location.model.Distance

/**
 * Stateless holder of the page's composables; all UI state lives in remember calls inside the
 * functions.
 */
object AmRouteOptimizationPageComposer {

    /**
     * Public spacing used between the icon, title and message of the not-available card.
     */
    val smallSpacing: Dp = 14.dp
    /**
     * Vertical gap placed after each card in RouteInfoPage, and before the first card after the
     * section divider.
     */
    private val largeSpacing: Dp = 32.dp

    /**
     * Declared on ColumnScope so the AnimatedVisibility below uses the column overload, which by
     * default expands and shrinks vertically. It must be called from inside a Column, as
     * RouteInfoPage does.
     */
    @Composable
    fun ColumnScope.OptimizationButtons(
        handler: AmRouteOptimizationPageHandler,
        isAutoRouteOptimizationEnabled: Boolean,
        roTaskState: RoTaskViewState?,
        pendingRoTaskRequirements: List<RoTaskRequirement>,
    ) {
        // The remember has no key, so the view-state value is read only when this first enters
        // composition and later changes to the parameter are ignored. The switch shows a tap at
        // once, without waiting for the handler to send back new state.
        var isAutoOptimizationEnabled by remember { mutableStateOf(isAutoRouteOptimizationEnabled) }
        SrForm.SwitchField(
            label = stringResource(R.string.autoRouteOptimization_switchLabel),
            value = isAutoOptimizationEnabled,
            onValueChange = {
                isAutoOptimizationEnabled = it
                handler.onAutoRouteOptimizationToggled(it)
            },
            textStyle = GarnoFenAppTheme.typography.heading.regular.copy(
                color = GarnoFenAppTheme.colours.textPrimary,
                fontSize = 16.sp,
            ),
        )
        // The target state is the description string itself, so the animation runs only when the
        // switch flips and the chosen text changes.
        AnimatedContent(
            targetState = if (isAutoOptimizationEnabled) {
                stringResource(R.string.autoRouteOptimization_description_active)
            } else {
                stringResource(R.string.autoRouteOptimization_description_disabled)
            },
        ) { message ->
            Text(
                text = message,
                style = GarnoFenAppTheme.typography.body.regular,
                color = GarnoFenAppTheme.colours.textSecondary,
            )
        }
        Spacer(modifier = Modifier.height(16.dp))
        // Gets the same nullable task state that decides the spacer below.
        RoTaskBubble(
            Modifier.fillMaxWidth(),
            Modifier.fillMaxWidth(),
            roTaskState,
        )
        // The 16 dp gap under the bubble shows only while a task state exists, and it animates in
        // and out with it.
        AnimatedVisibility(
            visible = roTaskState != null,
            content = { Spacer(modifier = Modifier.height(16.dp)) },
        )
        // The label changes to the resync text when any pending requirement exists, but the click
        // always goes to the same handler method.
        FullWidthActionButton(
            icon = R.drawable.ic_reload_route_optimization,
            textRes = if (pendingRoTaskRequirements.isEmpty()) {
                R.string.route_reOptimize_button
            } else {
                R.string.route_reOptimize_resync
            },
            backgroundColor = GarnoFenAppTheme.colours.accent,
            onClick = { handler.onReOptimizeRouteClicked() },
        )
        Spacer(modifier = Modifier.height(16.dp))
        FullWidthActionButton(
            icon = R.drawable.ic_manual_reorder,
            textRes = R.string.reorderRoute_launch_button,
            onClick = { handler.onReorderStopsClicked() },
        )
        Spacer(modifier = Modifier.height(16.dp))
        // Local to this composition. It is reset to false if the composable leaves and comes back.
        var isManifestReviewLoading by remember { mutableStateOf(false) }
        // Clears the loading state 15 seconds after the review was launched
        LaunchedEffect(isManifestReviewLoading) {
            // The effect is keyed on the flag, so setting it back to false relaunches the effect,
            // which finds false and ends. Only one timer runs at a time, and the coroutine is
            // cancelled if the composable leaves composition before it ends.
            if (isManifestReviewLoading) {
                delay(15_000)
                isManifestReviewLoading = false
            }
        }
        // The button is disabled for the whole 15 second window, so repeat taps cannot call the
        // handler again. The flag is cleared only by the timer, never by the handler.
        FullWidthActionButton(
            icon = R.drawable.ic_route_review_history_timeline,
            textRes = R.string.overview_launcher_cta,
            onClick = {
                handler.onLaunchManifestReviewClicked()
                isManifestReviewLoading = true
            },
            isEnabled = !isManifestReviewLoading,
        )
        // The spinner sits under the review button only while the flag is set.
        if (isManifestReviewLoading) {
            Spacer(modifier = Modifier.height(8.dp))
            SrForm.LoadingSpinner()
        }
    }

    /**
     * Shared 48 dp full-width button. The background defaults to actionPrimary and is overridden
     * only by the re-optimise button.
     */
    @Composable
    private fun FullWidthActionButton(
        icon: Int,
        textRes: Int,
        backgroundColor: Color = GarnoFenAppTheme.colours.actionPrimary,
        iconModifier: Modifier = Modifier,
        isEnabled: Boolean = true,
        onClick: () -> Unit,
    ) {
        // One colour serves both the icon, through the Button's content colour, and the label.
        val contentColor = GarnoFenAppTheme.colours.onAction
        Button(
            onClick = onClick,
            modifier = Modifier
                .height(48.dp)
                .fillMaxWidth(),
            enabled = isEnabled,
            shape = ButtonShapes.rounded,
            colors = ButtonDefaults.buttonColors(
                backgroundColor = backgroundColor,
                contentColor = contentColor,
            ),
        ) {
            // Has no content description because the label next to it carries the meaning.
            Icon(
                painter = painterResource(icon),
                contentDescription = null,
                modifier = iconModifier.size(20.dp),
            )
            Spacer(Modifier.width(8.dp))
            // The colour is copied into the shared label style so the text matches the icon
            // whatever colour that style itself sets.
            Text(
                text = stringResource(textRes),
                style = SrForm.getLabelTextStyle().copy(color = contentColor),
            )
        }
    }

    /**
     * Section order is fixed: title, buttons, divider, then the failure, progress and stats or
     * not-available cards, each followed by largeSpacing.
     */
    @Composable
    fun RouteInfoPage(
        handler: AmRouteOptimizationPageHandler,
        viewState: AmRouteOptimizationPageViewState,
    ) {
        // Remembered so the scroll position survives recompositions.
        val scrollState = rememberScrollState()
        // Padding comes before verticalScroll in the chain, so the padding frames the scrolling
        // area instead of scrolling with the content.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(SrPageStyle.horizontalPadding)
                .verticalScroll(scrollState),
        ) {
            SrForm.SectionHeaderText(
                text = stringResource(R.string.routePanel_optimization_title),
            )
            Divider()
            Spacer(modifier = Modifier.height(8.dp))
            OptimizationButtons(
                handler = handler,
                isAutoRouteOptimizationEnabled = viewState.isAutoRouteOptimizationEnabled,
                roTaskState = viewState.roTaskViewState,
                pendingRoTaskRequirements = viewState.pendingRoTaskRequirements,
            )
            SectionDivider()
            Spacer(modifier = Modifier.height(largeSpacing))
            // Only an ERROR event shows the failure card. It is told a previous route exists
            // whenever stats are present, so the failure card and the stats card can appear
            // together.
            viewState.roTaskViewState?.takeIf { it.type == RoTaskEventType.ERROR }?.let { roTaskState ->
                RoTaskFailedCard(
                    manifestDateConfig = viewState.manifestDateConfig,
                    roTaskState = roTaskState,
                    isPreviousRouteAvailable = viewState.optimizedRouteStats != null,
                )
                Spacer(modifier = Modifier.height(largeSpacing))
            }
            viewState.progress?.let {
                RouteProgressCard(it)
                Spacer(modifier = Modifier.height(largeSpacing))
            }
            // The elvis branch runs only when the stats are null, because the stats card returns
            // Unit, which is non-null.
            viewState.optimizedRouteStats?.let { stats ->
                OptimizedRouteStatsCard(
                    manifestDateConfig = viewState.manifestDateConfig,
                    distanceUnit = viewState.distanceUnit,
                    optimizedRouteStats = stats,
                )
            } ?: OptimizedRouteNotAvailableCard(pendingRoTaskRequirements = viewState.pendingRoTaskRequirements)
            Spacer(
                /** For extra padding at the end of the scrollable content */
                modifier = Modifier.height(SrPageStyle.paddingSizeDp * 2),
            )
        }
    }

    /**
     * Each of distance, duration and finish time gets a row only when it is non-null. Every row
     * adds its own 10 dp gap, so the last row also leaves space before the card edge.
     */
    @Composable
    fun OptimizedRouteStatsCard(
        manifestDateConfig: ManifestDateConfig,
        distanceUnit: DistanceUnit,
        optimizedRouteStats: AmRouteStatsViewState,
    ) {
        SrForm.Card(
            modifier = Modifier.fillMaxWidth(),
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(SrPageStyle.cardPadding),
            ) {
                /* Title */
                Text(
                    text = stringResource(R.string.optimized_route_card_title),
                    style = SrForm.getSectionHeaderTextStyle(),
                )
                // The timestamp is formatted with the manifest's timezone from its date config,
                // not the device's.
                Spacer(modifier = Modifier.height(10.dp))

                /* Last optimised at */
                Text(
                    text = stringResource(
                        R.string.route_lastOptimizedAt_template,
                        DurationFormatter.formatDateTimeUnlessToday(
                            instant = optimizedRouteStats.lastOptimizedAt,
                            manifestTimezone = manifestDateConfig.timezone,
                        ),
                    ),
                    style = GarnoFenAppTheme.typography.body.regular,
                    color = GarnoFenAppTheme.colours.textSecondary,
                )
                Spacer(modifier = Modifier.height(20.dp))

                /* Stats */
                optimizedRouteStats.totalDistance?.let {
                    RouteStatRow(
                        icon = R.drawable.ic_route_distance,
                        valueText = it.getAsUnit(distanceUnit),
                        label = stringResource(R.string.route_estimatedDistance_label),
                    )
                    Spacer(modifier = Modifier.height(10.dp))
                }
                // Only the duration text is cached with remember, keyed on the duration value.
                // Distance and finish time are formatted again on each recomposition.
                optimizedRouteStats.totalDuration?.let { duration ->
                    RouteStatRow(
                        icon = R.drawable.ic_timer_duration,
                        valueText = remember(duration) { DurationFormatter.format(duration) },
                        label = stringResource(R.string.route_estimatedDuration_label),
                    )
                    Spacer(modifier = Modifier.height(10.dp))
                }
                // Uses the same manifest-timezone formatting as the last-optimised line above.
                optimizedRouteStats.estimatedFinishTime?.let {
                    RouteStatRow(
                        icon = R.drawable.ic_finish_flag,
                        valueText = DurationFormatter.formatDateTimeUnlessToday(
                            instant = it,
                            manifestTimezone = manifestDateConfig.timezone,
                        ),
                        label = stringResource(R.string.route_finishTime_label),
                    )
                    Spacer(modifier = Modifier.height(10.dp))
                }
            }
        }
    }

    /**
     * Icon on the left, with the value in large accent text stacked over a smaller secondary
     * label.
     */
    @Composable
    fun RouteStatRow(
        @DrawableRes
        icon: Int,
        valueText: String,
        label: String,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The background is drawn before the padding, so the circle fills the full 28 dp while
            // the glyph gets 28 − 2×6 = 16 dp inside it.
            Icon(
                modifier = Modifier
                    .size(28.dp)
                    .background(
                        color = GarnoFenAppTheme.colours.accentSubdued,
                        shape = CircleShape,
                    )
                    .padding(6.dp),
                painter = painterResource(icon),
                contentDescription = null,
                tint = GarnoFenAppTheme.colours.textSecondary,
            )
            Spacer(modifier = Modifier.width(12.dp))
            Column {
                Text(
                    text = valueText,
                    style = GarnoFenAppTheme.typography.heading.regular.copy(
                        color = GarnoFenAppTheme.colours.accent,
                        fontSize = 20.sp,
                    ),
                )
                Text(
                    text = label,
                    style = GarnoFenAppTheme.typography.body.regular.copy(
                        color = GarnoFenAppTheme.colours.textSecondary,
                        fontSize = 14.sp,
                    ),
                )
            }
        }
    }

    /**
     * Shown in place of the stats card whenever no optimised route stats exist.
     */
    @Composable
    fun OptimizedRouteNotAvailableCard(pendingRoTaskRequirements: List<RoTaskRequirement>) {
        SrForm.Card(
            modifier = Modifier.fillMaxWidth(),
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(SrPageStyle.cardPadding),
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(
                        modifier = Modifier.size(20.dp),
                        painter = painterResource(R.drawable.ic_warning_triangle),
                        contentDescription = null,
                        tint = GarnoFenAppTheme.colours.warning,
                    )
                    Spacer(modifier = Modifier.width(smallSpacing))
                    Text(
                        text = stringResource(R.string.optimized_route_card_title),
                        style = SrForm.getSectionHeaderTextStyle(),
                    )
                }
                Spacer(modifier = Modifier.height(smallSpacing))

                // Only the first pending requirement decides the message. For example,
                // [NOT_ENOUGH_STOPS, START_LOCATION_NOT_SET] shows the not-enough-stops text, and
                // an empty list gives null, which shows the not-optimised-yet text.
                val pendingRequirement = pendingRoTaskRequirements.firstOrNull()
                val message = remember(pendingRequirement) {
                    // As an expression this when must cover every enum value plus null, so a new
                    // requirement value stops compilation until it is mapped here.
                    when (pendingRequirement) {
                        RoTaskRequirement.START_LOCATION_NOT_SET -> R.string.optimizedRoute_notAvailableCard_startLocationRequired
                        RoTaskRequirement.NOT_ENOUGH_STOPS -> R.string.optimizedRoute_notAvailableCard_notEnoughStops
                        null -> R.string.optimizedRoute_notAvailableCard_notOptimizedYet
                    }
                }

                Text(
                    text = stringResource(message),
                    color = GarnoFenAppTheme.colours.warning,
                    style = GarnoFenAppTheme.typography.body.regular,
                )
                Spacer(modifier = Modifier.height(smallSpacing))
            }
        }
    }

    /**
     * Called only for ERROR events. It shows the event time, a message mapped from the error, and
     * an optional note in the positive colour when stats from an earlier route still exist.
     */
    @Composable
    fun RoTaskFailedCard(
        manifestDateConfig: ManifestDateConfig,
        roTaskState: RoTaskViewState,
        isPreviousRouteAvailable: Boolean,
    ) {
        SrForm.Card(
            modifier = Modifier.fillMaxWidth(),
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(SrPageStyle.cardPadding),
            ) {
                Text(
                    text = stringResource(R.string.roTaskFailed_cardTitle),
                    color = GarnoFenAppTheme.colours.error,
                    style = SrForm.getSectionHeaderTextStyle(),
                )
                Spacer(modifier = Modifier.height(10.dp))
                // The failure time uses the same manifest-timezone formatting as the stats card.
                Text(
                    text = stringResource(
                        R.string.roTaskFailed_timestamp,
                        DurationFormatter.formatDateTimeUnlessToday(
                            instant = roTaskState.instant,
                            manifestTimezone = manifestDateConfig.timezone,
                        ),
                    ),
                    style = GarnoFenAppTheme.typography.body.regular,
                    color = GarnoFenAppTheme.colours.textSecondary,
                )
                Spacer(modifier = Modifier.height(20.dp))
                // Keyed on the error, so the mapping runs again only when the error changes.
                val errorMessageResId = remember(roTaskState.errorReason) {
                    getRoTaskEventErrorMessageResId(roTaskState.errorReason)
                }
                Text(
                    text = stringResource(errorMessageResId),
                    color = GarnoFenAppTheme.colours.textPrimary,
                    style = GarnoFenAppTheme.typography.highlight.regular,
                )
                if (isPreviousRouteAvailable) {
                    Spacer(modifier = Modifier.height(20.dp))
                    Text(
                        text = stringResource(R.string.roTaskFailed_previousRouteStillAvailable),
                        color = GarnoFenAppTheme.colours.positive,
                        style = GarnoFenAppTheme.typography.body.regular,
                    )
                }
            }
        }
    }

    /**
     * Gives 16 dp above and below the divider, 32 dp plus the line in total.
     */
    @Composable
    private fun SectionDivider() {
        Spacer(modifier = Modifier.height(16.dp))
        Divider()
        Spacer(modifier = Modifier.height(16.dp))
    }

    // INTERNAL HELPERS

    /**
     * Maps the error of a failed RO task to the message shown in the failure card.
     */
    @StringRes
    private fun getRoTaskEventErrorMessageResId(errorReason: RoTaskError?): Int {
        // The two rejection reasons listed together share the end-time message. For example,
        // Rejected with START_TIME_END_TIME_INCOMPATIBLE maps to
        // roTaskFailed_message_endTimeTooSoon, and any other rejection reason gets the
        // unknown-code text. A null error is treated the same as Unexpected.
        return when (errorReason) {
            is RoTaskError.Rejected -> when (errorReason.reason) {
                RoTaskRejectionReason.END_TIME_TOO_EARLY,
                RoTaskRejectionReason.START_TIME_END_TIME_INCOMPATIBLE,
                -> R.string.roTaskFailed_message_endTimeTooSoon
                else -> R.string.roTaskFailed_message_unknownRejectionCode
            }
            is RoTaskError.ApiError -> R.string.roTaskFailed_message_apiError
            is RoTaskError.Unexpected, null -> R.string.roTaskFailed_message_unexpectedError
        }
    }
}

// The names this page reads for the theme's slots, the form widgets and the task state.
private val GarnoFenAppTheme.colours: SrColorScheme
    @Composable get() = colors
private val SrColorScheme.actionPrimary: Color get() = actionColor
private val SrColorScheme.onAction: Color get() = onPrimary
private val SrColorScheme.positive: Color get() = success
/**
 * Accent at 15% opacity, used as the circle behind the stat row icons.
 */
private val SrColorScheme.accentSubdued: Color get() = accent.copy(alpha = 0.15f)
/**
 * Compared with RoTaskEventType.ERROR in RouteInfoPage to decide whether the failure card shows.
 */
private val RoTaskViewState.type get() = latestEventType
/**
 * The event time shown on the failure card's timestamp line.
 */
private val RoTaskViewState.instant get() = eventAt
/**
 * Nullable. The message mapper treats null as an unexpected error.
 */
private val RoTaskViewState.errorReason get() = roTaskError
/**
 * Delegates to Distance.format with the view state's distance unit.
 */
private fun Distance.getAsUnit(unit: DistanceUnit): String = format(unit)

/**
 * Passes the switch value as isEnabled and the change callback as onCheckedChange, keeping the
 * caller's text style.
 */
@Composable
private fun SrForm.SwitchField(label: String, value: Boolean, onValueChange: (Boolean) -> Unit, textStyle: TextStyle) =
    SwitchWithLabel(text = label, isEnabled = value, onCheckedChange = onValueChange, textStyle = textStyle)

@Composable
private fun SrForm.LoadingSpinner() = SingleLineLoadingSpinner()

@Composable
private fun SrForm.SectionHeaderText(text: String) = sectionHeader(text)

/**
 * The shared surface that wraps the stats, not-available and failure cards.
 */
@Composable
private fun SrForm.Card(modifier: Modifier, content: @Composable () -> Unit) = SrCardSurface(modifier = modifier, content = content)
