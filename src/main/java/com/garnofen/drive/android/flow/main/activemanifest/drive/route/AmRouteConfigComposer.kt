/*
 * Builds the active manifest's route-settings page in Jetpack Compose as a scrolling form of rows
 * for name, schedule date, dwell time, start and end time, and start and end location. Name, date,
 * time and dwell-time edits go to the RouteConfigStore, imported as RouteConfigViewModel, while
 * the rows themselves show only what the passed RouteConfigViewState holds. Date, time and
 * dwell-time rows open one in-page dialog chosen by the activeSubScreen state, and location rows
 * hand off to another scene through onSceneRequest. A LaunchedEffect recomputes a flag that warns
 * when a date-like name disagrees with the schedule date. Private formatter objects turn
 * view-state values into row text, falling back to captions when a value is missing.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.route

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp

import com.garnofen.drive.R
import com.garnofen.drive.android.flow.main.manifest.config.widget.DwellTimeSetupDialog
import com.garnofen.drive.android.flow.main.manifest.config.widget.EndTimeSetupDialog
import com.garnofen.drive.android.flow.main.manifest.config.widget.ScheduleDateSetupDialog
import com.garnofen.drive.android.flow.main.manifest.config.widget.StartTimeSetupDialog
import com.garnofen.drive.androidcore.ui.compose.control.ComposablePageContext
import com.garnofen.drive.androidcore.ui.compose.control.SnackbarController
import com.garnofen.drive.androidcore.ui.compose.style.SrPageStyle
import com.garnofen.drive.androidcore.ui.compose.widget.form.SrForm
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import com.garnofen.drive.androidcore.util.time.toKotlinDuration
import com.garnofen.drive.mpp.flow.main.activemanifest.ActiveManifestSceneRequest
import com.garnofen.drive.mpp.util.time.LocalTime

import app.core.Duration
import app.core.RouteConfigViewState.EndConfig
import app.core.Analytics
import app.core.EventTracker
import app.core.RouteConfigStore as RouteConfigViewModel
import app.core.RouteConfigViewState
import app.core.ScheduleDate
import app.core.RouteConfigViewState.StartConfig
import androidx.annotation.StringRes
import app.core.InstantFormatter
import app.core.TimeFormatter
import app.core.SrColorScheme
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.garnofen.drive.mpp.entity.manifest.model.EndLocationType
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter
import java.util.Locale

import kotlinx.coroutines.CoroutineScope

/**
 * Keeps the page's own Compose state, which dialog is open and whether the name warning shows, in
 * fields, so that state lives as long as this instance rather than any one composition.
 */
class AmRouteConfigComposer(
        private val pageContext: ComposablePageContext,
        private val viewModel: RouteConfigViewModel,
        private val onSceneRequest: (ActiveManifestSceneRequest) -> Unit,
) {

    /**
     * Both are assigned on every composition of RouteConfigPage; reading either before the first
     * composition throws UninitializedPropertyAccessException.
     */
    private lateinit var scope: CoroutineScope
    private lateinit var snackbarController: SnackbarController

    @Composable
    fun RouteConfigPage(
            routeConfig: RouteConfigViewState
    ) {
        // rememberCoroutineScope returns the same scope across recompositions and cancels it when
        // the page leaves composition, so this reassignment keeps the same object while the page
        // stays shown.
        scope = rememberCoroutineScope()
        snackbarController = remember { SnackbarController(scope) }
        val state = rememberScrollState()

        // Keyed on the view state, so the effect restarts only when a state unequal to the last
        // one arrives; it runs after composition, so a changed warning shows on the recomposition
        // that the nameMismatch write triggers.
        LaunchedEffect(routeConfig) {
            updateNameMismatch(routeConfig)
        }

        // Composed ahead of the form and given the same view state, so whichever dialog is open
        // starts from the current values.
        SubScreenDialogs(viewState = routeConfig)

        Column(
                modifier = Modifier
                        .fillMaxWidth()
                        .padding(SrPageStyle.padding)
                        .verticalScroll(state)
        ) {
            SrForm.PageTitle(stringResource(R.string.routePanel_settings_title))
            RouteConfigForm(routeConfig = routeConfig)
            Spacer(modifier = Modifier.size(size = SrPageStyle.sizeAfterForm))
        }
    }

    @Composable
    private fun RouteConfigForm(
            routeConfig: RouteConfigViewState
    ) {
        Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
        ) {
            DisplayNameItem(
                    displayName = routeConfig.displayName,
                    scheduleDate = routeConfig.scheduleDateConfig.scheduleDate
            )

            SrForm.spacer()
            ScheduleDateItem(scheduleDate = routeConfig.scheduleDateConfig.scheduleDate)

            SrForm.spacer()
            DwellTimeItem(routeConfig.dwellTime)

            SrForm.spacer()
            StartTimeItem(
                    startTime = routeConfig.startConfig.startTime,
                    isStartActivityFinished = routeConfig.startConfig.isStartActivityFinished
            )

            SrForm.spacer()
            val locationConfig = routeConfig.startConfig
            StartLocationItem(
                    startConfig = locationConfig,
                    isStartActivityFinished = locationConfig.isStartActivityFinished
            )

            SrForm.spacer()
            EndTimeItem(endTime = routeConfig.endConfig.endTime)

            SrForm.spacer()
            EndLocationItem(endConfig = routeConfig.endConfig)

            SrForm.spacer()
        }
    }

    @Composable
    private fun DisplayNameItem(
            displayName: String,
            scheduleDate: ScheduleDate
    ) {
        // Keyed on displayName: the local copy lets the box echo each key at once, and when the
        // store sends a different name, such as after the fix button, the remember block resets
        // the box to it.
        var currentName by remember(displayName) { mutableStateOf(displayName) }
        SrForm.label(stringResource(R.string.manifestName_label))
        SrForm.labelSpacer()
        SrForm.SingleLineInputBox(
                text = currentName,
                onValueChange = { value: String ->
                    currentName = value
                    viewModel.setDisplayName(value)
                }
        )
        // nameMismatch is snapshot state, so reading it here makes this warning appear or vanish
        // when updateNameMismatch writes it.
        if (nameMismatch.value) {
            // The fix button replaces the name with the schedule date's label; for
            // ScheduleDate(2026, 3, 2) that is "Mon 2 Mar 2026", which parses back to the same
            // date and so clears the warning once the new state arrives.
            SrForm.InputFieldWarning(
                    text = stringResource(R.string.manifest_scheduleDate_displayName_mismatchWarning),
                    endButton = {
                        IconButton(
                                onClick = {
                                    viewModel.setDisplayName(ScheduleDateFormatter.displayNameFor(scheduleDate))
                                }
                        ) {
                            Icon(imageVector = Icons.Default.Refresh, contentDescription = null)
                        }
                        Text(
                                text = stringResource(R.string.fix),
                                style = SrForm.actionTextStyle.copy(
                                        color = GarnoFenAppTheme.colors.textSecondary,
                                        fontSize = 14.sp
                                )
                        )
                    }
            )
        }
    }

    /**
     * Written only by updateNameMismatch and read only by DisplayNameItem.
     */
    private val nameMismatch = mutableStateOf(false)
    /**
     * Set by the date, time and dwell-time rows, cleared through clearSubScreen by each dialog's
     * onDismiss, and read by SubScreenDialogs.
     */
    private val activeSubScreen = mutableStateOf<AmRouteSetupSubScreen?>(null)

    // Only names that are blank or contain a parsable date are compared with the schedule date.
    private fun updateNameMismatch(viewState: RouteConfigViewState) {
        val resolvedName = viewState.displayName
        val formattedWithoutDisplayName = DisplayNameDateParser.parse(resolvedName)
        // The whole trimmed name must match the label pattern, so "Route Mon 2 Mar 2026" counts as
        // an ordinary name and never warns. A blank name parses to null, and null != scheduleDate
        // always warns; a parsed name warns only on a different day, so "Tue 3 Mar 2026" against 2
        // Mar 2026 warns.
        val isMismatched = resolvedName.isBlank() || formattedWithoutDisplayName != null
        this.nameMismatch.value =
                if (isMismatched) {
                    formattedWithoutDisplayName != viewState.scheduleDateConfig.scheduleDate
                } else {
                    false
                }
    }

    @Composable
    private fun StartLocationItem(
            startConfig: StartConfig,
            isStartActivityFinished: Boolean
    ) {
        // Rebuilt only when startConfig changes; a null address makes resolveText show the
        // start_location caption instead.
        val text = remember(startConfig) { ScheduleDateFormatter.startLocationText(startConfig) }

        SrForm.label(stringResource(R.string.start_location))
        SrForm.labelSpacer()
        // Location is edited on another scene, not in a dialog, so activeSubScreen is left
        // untouched here.
        SrForm.ClickableInputBox(
                text = resolveText(text),
                onClick = {
                    onSceneRequest(ActiveManifestSceneRequest.EditStartLocation())
                },
        )
        if (isStartActivityFinished) {
            SrForm.InputFieldDescription(
                    text = stringResource(R.string.startLocation_disabled_alreadyFinished_message),
                    color = GarnoFenAppTheme.colors.secondaryText
            )
        }
    }

    @Composable
    private fun StartTimeItem(
            startTime: LocalTime,
            isStartActivityFinished: Boolean
    ) {
        // Formatted again on every recomposition rather than remembered; also only names the text
        // for the row below.
        LocalTimeFormatter.formatTime(startTime).also { rememberedStartTime ->
            SrForm.label(stringResource(R.string.start_time_label))
            SrForm.labelSpacer()
            SrForm.ClickableInputBox(
                    text = rememberedStartTime,
                    onClick = { activeSubScreen.value = AmRouteSetupSubScreen.StartTime }
            )
            if (isStartActivityFinished) {
                SrForm.InputFieldDescription(
                        text = stringResource(R.string.startTime_disabled_alreadyFinished_message),
                        color = GarnoFenAppTheme.colors.secondaryText
                )
            }
        }
    }

    @Composable
    private fun ScheduleDateItem(
            scheduleDate: ScheduleDate
    ) {
        // Keyed on scheduleDate so the label is rebuilt when the date changes; formatDate always
        // supplies text, so resolveText never uses the caption here.
        val scheduleDateState by remember(scheduleDate) { mutableStateOf(LocalTimeFormatter.formatDate(scheduleDate)) }

        SrForm.label(stringResource(R.string.manifest_scheduleDate_label))
        SrForm.labelSpacer()
        SrForm.ClickableInputBox(
                text = resolveText(scheduleDateState),
                onClick = { activeSubScreen.value = AmRouteSetupSubScreen.ScheduleDate }
        )
    }

    @Composable
    private fun DwellTimeItem(
            defaultDwellTime: Duration
    ) {
        SrForm.label(stringResource(R.string.service_time_per_stop))
        SrForm.labelSpacer()
        // The store's Duration becomes a kotlin.time.Duration and then whole milliseconds for
        // formatting, so any sub-millisecond part is dropped; it is recomputed only when the dwell
        // time changes.
        val dwellTime = remember(defaultDwellTime) { formatDuration(defaultDwellTime.toKotlinDuration()) }
        SrForm.ClickableInputBox(
                text = dwellTime,
                onClick = { activeSubScreen.value = AmRouteSetupSubScreen.DwellTime }
        )
    }

    @Composable
    private fun EndLocationItem(
            endConfig: EndConfig
    ) {
        // ANYWHERE and ROUND_TRIP always show their captions; CHOSEN_WAYPOINT shows the address,
        // or its caption while the address is null.
        val currentEndConfig = remember(endConfig) { ScheduleDateFormatter.endLocationText(endConfig) }

        SrForm.label(stringResource(R.string.end_location))
        SrForm.labelSpacer()
        SrForm.ClickableInputBox(
                text = resolveText(currentEndConfig),
                onClick = {
                    onSceneRequest(ActiveManifestSceneRequest.EditEndLocation())
                }
        )
    }

    @Composable
    private fun EndTimeItem(
            endTime: LocalTime
    ) {
        // Formatted on every recomposition, like the start time row.
        val endTimeText = LocalTimeFormatter.formatTime(endTime)
        SrForm.label(stringResource(R.string.end_time_label))
        SrForm.labelSpacer()
        SrForm.ClickableInputBox(
                text = endTimeText,
                onClick = { activeSubScreen.value = AmRouteSetupSubScreen.EndTime }
        )
    }

    /**
     * Clearing the state recomposes SubScreenDialogs, which then draws no dialog.
     */
    private fun clearSubScreen() {
        activeSubScreen.value = null
    }

    /**
     * Messages from the time dialogs go to the page context's snackbar, not to snackbarController.
     */
    private fun showTransientErrorMessage(message: String) {
        pageContext.showSnackbarMessage(message = message)
    }

    @Composable
    private fun SubScreenDialogs(
            viewState: RouteConfigViewState
    ) {
        // Reading the state here subscribes this composable, so a row's onClick write opens the
        // matching dialog; null, and any other value, draws nothing.
        when (activeSubScreen.value) {
            AmRouteSetupSubScreen.StartTime -> StartTimeDialog(viewState = viewState)
            AmRouteSetupSubScreen.ScheduleDate -> ScheduleDateDialog(viewState = viewState)
            AmRouteSetupSubScreen.DwellTime -> DwellTimeDialog(viewState = viewState)
            AmRouteSetupSubScreen.EndTime -> EndTimeDialog(viewState = viewState)
            null -> Unit
            else -> Unit
        }
    }

    @Composable
    private fun StartTimeDialog(
            viewState: RouteConfigViewState
    ) {
        // Gets the current end time along with the start time; any message it reports is shown
        // through showTransientErrorMessage.
        StartTimeSetupDialog(
                initialStartTime = viewState.startConfig.startTime,
                endTime = viewState.endConfig.endTime,
                errorMessageReceiver = { message ->
                    showTransientErrorMessage(message = message)
                },
                resultListener = { result ->
                    val newTime = result.value
                    if (newTime != null) {
                        // A null result leaves the start time as it is; this dialog never clears
                        // it.
                        viewModel.setStartTime(newTime)
                    }
                },
                onDismiss = { clearSubScreen() }
        )
    }

    @Composable
    private fun ScheduleDateDialog(
            viewState: RouteConfigViewState
    ) {
        ScheduleDateSetupDialog(
                initialDate = viewState.scheduleDateConfig.scheduleDate,
                resultListener = { result ->
                    val nullableScheduleDate: ScheduleDate? = result.value
                    if (nullableScheduleDate != null) {
                        // A null date is ignored; a new date changes the view state, which reruns
                        // updateNameMismatch and can raise or clear the name warning.
                        viewModel.setScheduleDate(nullableScheduleDate)
                    }
                },
                onDismiss = { clearSubScreen() }
        )
    }

    @Composable
    private fun DwellTimeDialog(
            viewState: RouteConfigViewState
    ) {
        // Each value change is logged as manifestSetup_dwellTime before it reaches the store;
        // minutes are truncated, so 150_000 ms logs 2.
        DwellTimeSetupDialog(
                dwellTime = viewState.dwellTime,
                onValueChange = { result: Duration ->
                    EventTracker.INSTANCE.logUser(
                            "manifestSetup_dwellTime",
                            Analytics.fromPairs(
                                    "dwellTime" to durationAnalyticsValue(result)
                            )
                    )
                    viewModel.setDwellTime(result)
                },
                onDismiss = { clearSubScreen() }
        )
    }

    @Composable
    private fun EndTimeDialog(
            viewState: RouteConfigViewState
    ) {
        EndTimeSetupDialog(
                initialEndTime = viewState.endConfig.endTime,
                startTime = viewState.startConfig.startTime,
                errorMessageReceiver = { message ->
                    showTransientErrorMessage(message = message)
                },
                resultListener = { result ->
                    val newTime = result.value
                    if (newTime != null) {
                        viewModel.setEndTime(newTime)
                    } else {
                        // A null result removes the end time, unlike the start-time dialog, which
                        // ignores null.
                        viewModel.clearEndTime()
                    }
                },
                onDismiss = { clearSubScreen() }
        )
    }


    /** The route panel's config page. */
    @Composable
    fun Content(state: RouteConfigViewState) {
        // Composes the same page as calling RouteConfigPage directly.
        RouteConfigPage(state)
    }
}

/** A config value's text, or a caption for a value that has none. */
private class ConfigText(val text: String?, @StringRes val captionRes: Int)

/**
 * Uses the value when present, else resolves the caption through stringResource, which is why this
 * must run inside a composable.
 */
@Composable
private fun resolveText(text: ConfigText): String = text.text ?: stringResource(text.captionRes)

/** A manifest's default name is its day's label, e.g. "Mon 14 Dec 2026". */
private val displayNameFormat: DateTimeFormatter = DateTimeFormatter.ofPattern("EEE d MMM yyyy", Locale.UK)

private object DisplayNameDateParser {
    /** The day that [name] is the label of, else null (a blank name or any other name). */
    fun parse(name: String): ScheduleDate? = runCatching {
        // Surrounding spaces are trimmed first, so " Mon 2 Mar 2026 " gives ScheduleDate(2026, 3,
        // 2); any parse failure is caught by runCatching and becomes null.
        LocalDate.parse(name.trim(), displayNameFormat).let { ScheduleDate(it.year, it.monthValue, it.dayOfMonth) }
    }.getOrNull()
}

private object ScheduleDateFormatter {
    /**
     * LocalDate.of throws DateTimeException when the fields are not a real date, such as month 13,
     * so every ScheduleDate passed here must hold a real date.
     */
    fun displayNameFor(date: ScheduleDate): String = displayNameFormat.format(LocalDate.of(date.year, date.month, date.day))

    /**
     * A null address shows the start_location caption.
     */
    fun startLocationText(startConfig: StartConfig): ConfigText = ConfigText(startConfig.address, R.string.start_location)

    /**
     * The when has no else branch, so as an expression it must name every EndLocationType value to
     * compile.
     */
    fun endLocationText(endConfig: EndConfig): ConfigText = when (endConfig.locationType) {
        EndLocationType.ANYWHERE -> ConfigText(null, R.string.end_location_anywhere)
        EndLocationType.ROUND_TRIP -> ConfigText(null, R.string.end_location_round_trip)
        EndLocationType.CHOSEN_WAYPOINT -> ConfigText(endConfig.address, R.string.end_location_chosen_waypoint_finding)
    }
}

private object LocalTimeFormatter {
    /**
     * Shared by the start and end time rows so both show times the same way.
     */
    fun formatTime(time: LocalTime): String = TimeFormatter.formatLocalTime(time)

    /**
     * The text is never null here, so resolveText never reaches this caption.
     */
    fun formatDate(date: ScheduleDate): ConfigText = ConfigText(ScheduleDateFormatter.displayNameFor(date), R.string.manifest_scheduleDate_label)
}

/** For example "5m" or "1h 30m". */
private fun formatDuration(duration: kotlin.time.Duration): String = InstantFormatter.formatDuration(org.threeten.bp.Duration.ofMillis(duration.inWholeMilliseconds))

/** The dwell time in whole minutes, as the analytics event reports it. */
private fun durationAnalyticsValue(duration: Duration): Long = duration.millis / 60_000

// The route panel's names for the edits the config page makes.
private fun RouteConfigViewModel.setDisplayName(name: String) = setManifestName(name)
/**
 * Each forwards its argument unchanged to the store's update method; the start-time, schedule-date
 * and end-time dialogs are the only callers of these three.
 */
private fun RouteConfigViewModel.setStartTime(time: LocalTime) = updateStartTime(time)
private fun RouteConfigViewModel.setScheduleDate(date: ScheduleDate) = updateScheduleDate(date)
private fun RouteConfigViewModel.setEndTime(time: LocalTime) = updateEndTime(time)

// The page style and theme names this page reads.
private val SrColorScheme.secondaryText: Color get() = textSecondary
