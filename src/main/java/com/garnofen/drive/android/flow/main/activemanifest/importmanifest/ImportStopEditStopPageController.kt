/*
 * Builds the stop editing screen in Jetpack Compose for a stop held by EditStopPresenter. At
 * construction the controller subscribes to the presenter's stop stream and writes each emission
 * into a Compose state, so the page recomposes with the newest StopState. Text fields, radio
 * buttons and time fields show values taken from that state and send user edits back through
 * presenter update calls, so what they show changes once the presenter emits again. Early and late
 * times are checked against each other before being sent, and cancel() ends the subscription once
 * the page is no longer needed.
 */
package com.garnofen.drive.android.flow.main.activemanifest.importmanifest

import android.content.Context
import android.text.format.DateFormat
import android.view.View
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Scaffold
import androidx.compose.material.Slider
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Clear
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.badoo.reaktive.observable.observeOn
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat
import com.garnofen.drive.R
import com.garnofen.drive.android.util.ui.UiUtils
import com.garnofen.drive.androidcore.ui.theme.SrThemeColors
import com.garnofen.drive.androidcore.util.time.toDuration
import com.garnofen.drive.lifecycle.scene.stopdetails.DwellTimeSeekBarInterpolator
import com.garnofen.drive.mpp.entity.manifest.model.ServiceType
import com.garnofen.drive.mpp.flow.main.activemanifest.editstop.EditStopPresenter
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors
import com.garnofen.drive.mpp.util.time.LocalTime
import com.garnofen.drive.util.rx.MixedDisposableHolder
import app.core.ChildFragmentRouter
import app.core.Duration2
import app.core.TimeConstraint
import app.core.SchedulerProvider
import app.core.StopState
import app.core.TimeCommitLabels
import app.core.Cancellable
import app.core.TimeCommitLabels.formatDuration

/**
 * Owns the page's Compose state and the presenter subscription; it implements Cancellable so its
 * owner can stop the stream by calling cancel().
 */
class ImportStopEditStopPageController
constructor(
    private val schedulerProvider: SchedulerProvider,
    private val fragmentManagerProvider: ChildFragmentRouter,
    internal val presenter: EditStopPresenter,
) : Cancellable {
    // Holds the stop subscription made in init; emptied by cancel().
    private val disposables = MixedDisposableHolder()
    // Seeded with the presenter's current stop so the first composition has data before the stream
    // emits anything.
    private val viewState = mutableStateOf(presenter.getCurrentStop())
    private val spacerHeight = 32.dp
    // Shared tint for the icons that start each form row, built from a hex string through
    // UiUtils.parseColor.
    private val iconTint = Color(UiUtils.parseColor("B8B8B8").toULong())

    // Turns the integer slider progress computed in DwellTimeFormElement into the duration handed
    // to the presenter.
    private val dwellTimeInterpolator = DwellTimeSeekBarInterpolator()
    private val enabledState = mutableStateOf(true)

    // Assigned on each composition of EditStopPageContent; reading it before the page has been
    // composed throws UninitializedPropertyAccessException.
    private lateinit var scrollState: ScrollState

    // observeOn moves each emission to the main scheduler before it is written into viewState, so
    // the Compose state is changed from the main thread and the page recomposes with the new stop.
    init {
        disposables.attachResource(
            presenter
                .observeStop()
                .observeOn(schedulerProvider.main())
                .subscribeIgnoringErrors("IMSESPC-VS") { viewState.value = it },
        )
    }

    // Entry point for the page: a top bar whose back arrow, like the Done button, calls
    // presenter.openEditStopScene(), and a body drawn only while viewState holds a non-null stop.
    @Composable
    fun EditStopPage() {
        Scaffold(
            topBar = {
                TopAppBar(
                    modifier = Modifier.padding(end = 16.dp),
                    title = { Text(text = stringResource(R.string.edit_stop)) },
                    navigationIcon = {
                        IconButton(
                            onClick = { presenter.openEditStopScene() },
                            content = { Icon(Icons.Filled.ArrowBack, contentDescription = null) },
                        )
                    },
                    backgroundColor = Color.White,
                    elevation = 0.dp,
                    contentColor = Color(SrThemeColors.srPrimaryVariant.toULong()),
                )
            },
            content = {
                viewState.value?.let { viewState ->
                    EditStopPageContent(viewState = viewState)
                }
            },
        )
    }

    // Lays out a scrolling form above a fixed bottom card; weight(1f) on the inner column gives
    // the form all height left after the 64 dp card, so the Done button stays in view while the
    // fields scroll.
    @Composable
    private fun EditStopPageContent(viewState: StopState) {
        // rememberScrollState returns the same ScrollState across recompositions, so reassigning
        // the field here keeps the scroll position.
        scrollState = rememberScrollState()
        Column {
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(16.dp)
                    .verticalScroll(scrollState),
            ) {
                // formatWith joins the address parts with ", "; a null address passes null, which
                // AddressRow shows as an empty field.
                AddressRow(fullAddress = viewState.address?.formatWith(", "))
                Spacer(Modifier.height(spacerHeight))
                TimeWindowFormElement(timeConstraint = viewState.timeConstraint)
                Spacer(Modifier.height(spacerHeight))
                DwellTimeFormElement(dwellTimeDuration = viewState.dwellTime)
                Spacer(Modifier.height(spacerHeight))
                ServiceTypeFormElement(serviceType = viewState.serviceType)
                Spacer(Modifier.height(spacerHeight))
                ContactNameFormElement(contactName = viewState.contactName)
                Spacer(Modifier.height(spacerHeight))
                PhoneNumberFormElement(phoneNumber = viewState.phoneNumber)
                Spacer(Modifier.height(spacerHeight))
                NotesFormElement(notes = viewState.notes)
                Spacer(Modifier.height(spacerHeight))
            }

            Card(
                modifier = Modifier
                    .height(64.dp)
                    .fillMaxWidth(),
                elevation = 8.dp,
            ) {
                // Done sends the same call as the top bar's back arrow; edits have already gone to
                // the presenter as they were typed or picked.
                Button(
                    onClick = { presenter.openEditStopScene() },
                    modifier = Modifier
                        .padding(horizontal = 16.dp, vertical = 8.dp)
                        .height(52.dp)
                        .fillMaxWidth(),
                    shape = RoundedCornerShape(24.dp),
                ) {
                    Text(text = stringResource(R.string.done))
                }
            }
        }
    }

    // Notes field with a fixed 124 dp height and no single-line limit, so it can hold several
    // lines; each keystroke goes straight to presenter.updateNotes and the field shows the notes
    // from the next StopState.
    @Composable
    private fun NotesFormElement(notes: String?) {
        Row(Modifier.fillMaxWidth(), Arrangement.Start, Alignment.CenterVertically) {
            Icon(
                painter = painterResource(R.drawable.ic_notes_scroll),
                contentDescription = null,
                modifier = Modifier
                    .size(36.dp)
                    .padding(end = 16.dp),
                tint = iconTint,
            )
            val textInputColors = textInputColors()
            TextField(
                value = notes ?: "",
                onValueChange = { presenter.updateNotes(it) },
                modifier = Modifier
                    .weight(1f)
                    .height(124.dp),
                label = { Text(text = stringResource(R.string.notes)) },
                colors = textInputColors,
            )
        }
    }

    // Single-line phone field with a phone keyboard; its Done action clears focus, which closes
    // the keyboard, and each change is passed to presenter.updatePhoneNumber.
    @Composable
    fun PhoneNumberFormElement(phoneNumber: String?) {
        Row(Modifier.fillMaxWidth(), Arrangement.Start, Alignment.CenterVertically) {
            Icon(
                painter = painterResource(R.drawable.ic_phone),
                contentDescription = null,
                modifier = Modifier
                    .size(36.dp)
                    .padding(end = 16.dp),
                tint = iconTint,
            )
            val focusManager = LocalFocusManager.current
            val textInputColors = textInputColors()
            TextField(
                value = phoneNumber ?: "",
                onValueChange = { presenter.updatePhoneNumber(it) },
                modifier = Modifier.weight(1f),
                label = { Text(text = stringResource(R.string.phone_number)) },
                colors = textInputColors,
                keyboardOptions = KeyboardOptions.Default.copy(
                    keyboardType = KeyboardType.Phone,
                    imeAction = ImeAction.Done,
                ),
                keyboardActions = KeyboardActions(
                    onDone = {
                        focusManager.clearFocus()
                    },
                ),
                singleLine = true,
            )
        }
    }

    // Two radio buttons for DELIVERY and PICKUP; the selected mark is derived from the stop's
    // serviceType, so a tap moves it only after the presenter emits the updated stop. If
    // serviceType matches neither, neither button is marked.
    @Composable
    fun ServiceTypeFormElement(serviceType: ServiceType) {
        Text(
            text = stringResource(R.string.service_type),
            modifier = Modifier.padding(bottom = 4.dp),
            style = MaterialTheme.typography.caption,
        )
        Row(Modifier.fillMaxWidth(), Arrangement.Start, Alignment.CenterVertically) {
            Icon(
                painter = painterResource(R.drawable.ic_service_type),
                contentDescription = null,
                modifier = Modifier
                    .size(36.dp)
                    .padding(end = 16.dp),
                tint = iconTint,
            )
            Row(Modifier.weight(1f)) {
                Column(Modifier.padding(end = 12.dp)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // Each button's onClick sends its own fixed ServiceType, so tapping the
                        // already selected button sends the same value again.
                        RadioButton(selected = serviceType == ServiceType.DELIVERY, onClick = {
                            presenter.updateServiceType(ServiceType.DELIVERY)
                        }, colors = RadioButtonDefaults.colors(selectedColor = MaterialTheme.colors.secondary))
                        Spacer(Modifier.width(4.dp))
                        Text(
                            stringResource(R.string.service_type_delivery),
                            style = MaterialTheme.typography.body2,
                        )
                    }
                }
                Column {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        RadioButton(selected = serviceType == ServiceType.PICKUP, onClick = {
                            presenter.updateServiceType(ServiceType.PICKUP)
                        }, colors = RadioButtonDefaults.colors(selectedColor = MaterialTheme.colors.secondary))
                        Spacer(Modifier.width(4.dp))
                        Text(
                            stringResource(R.string.service_type_pickup),
                            style = MaterialTheme.typography.body2,
                        )
                    }
                }
            }
        }
    }

    // Shared colour set for the text fields on the page: default text field colours with only the
    // background replaced.
    @Composable
    private fun textInputColors() = TextFieldDefaults.textFieldColors(backgroundColor = Color(UiUtils.parseColor("F5F5F5").toULong()))

    // Read-only address display: enabled = false and an empty onValueChange mean the address
    // cannot be edited from this page.
    @Composable
    fun AddressRow(fullAddress: String?) {
        Row(Modifier.fillMaxWidth(), Arrangement.Start, Alignment.CenterVertically) {
            Icon(
                painter = painterResource(R.drawable.ic_place_black_24dp),
                contentDescription = null,
                modifier = Modifier
                    .size(36.dp)
                    .padding(end = 16.dp),
                tint = iconTint,
            )
            val textInputColors = textInputColors()
            TextField(
                value = fullAddress ?: "",
                onValueChange = {},
                modifier = Modifier.weight(1f),
                enabled = false,
                label = { Text(text = stringResource(R.string.address)) },
                colors = textInputColors,
            )
        }
    }

    // Contact name field with word capitalization and a Done action that clears focus; the
    // onKeyEvent handler returns true for Enter key events, reporting them as consumed.
    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    fun ContactNameFormElement(contactName: String?) {
        Row(Modifier.fillMaxWidth(), Arrangement.Start, Alignment.CenterVertically) {
            Icon(
                painter = painterResource(R.drawable.ic_person),
                contentDescription = null,
                modifier = Modifier
                    .size(36.dp)
                    .padding(end = 16.dp),
                tint = iconTint,
            )

            val focusManager = LocalFocusManager.current
            val textInputColors = textInputColors()
            // The value comes from the stop, so the typed text appears once
            // presenter.updateContactName leads to a new emission.
            TextField(
                value = contactName ?: "",
                onValueChange = { presenter.updateContactName(it) },
                modifier = Modifier
                    .weight(1f)
                    .onKeyEvent { it.key == Key.Enter },
                label = { Text(text = stringResource(R.string.contact_name)) },
                colors = textInputColors,
                keyboardOptions = KeyboardOptions.Default.copy(
                    capitalization = KeyboardCapitalization.Words,
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Done,
                ),
                keyboardActions = KeyboardActions(
                    onDone = {
                        focusManager.clearFocus()
                    },
                ),
                singleLine = true,
            )
        }
    }

    // Earliest and latest time fields with a shared error line. Tapping a field opens the time
    // picker at that bound's current value; the choice is checked against the other bound and sent
    // to the presenter only when it fits, otherwise the conflict message is shown and the stop is
    // left as is.
    @Composable
    fun TimeWindowFormElement(timeConstraint: TimeConstraint?) {
        val context = LocalContext.current
        // Passed to showTimePicker, which sets it true once the picker is shown and false when it
        // is dismissed.
        val isTimePickerOpen = remember { mutableStateOf(false) }
        // The error text is remembered across recompositions of this element, so it stays until a
        // later choice that fits, or a clear, sets it back to null.
        val (timeError, setTimeError) = remember { mutableStateOf<String?>(null) }
        // Resolved here because stringResource can only be called during composition, while the
        // callbacks below run later from picker clicks.
        val conflictString = stringResource(R.string.time_commit_error_conflict)

        // With no timeConstraint yet, any early time is accepted. Example: latest 14:00 and chosen
        // 15:00 fails isValidEarlyTime and shows the conflict; chosen 14:00 is not after 14:00, so
        // it passes and is sent.
        val onEarlyTimeChosen = {
        targetTime: LocalTime? ->
            val lateTime = timeConstraint?.isValidEarlyTime(targetTime = targetTime) ?: true
            if (lateTime) {
                setTimeError(null)
                // A missing constraint starts from TimeConstraint.none(), and only earliestTime is
                // replaced, so the current latestTime is kept.
                presenter.updateTimeConstraint((timeConstraint ?: TimeConstraint.none()).copy(earliestTime = targetTime))
            } else {
                setTimeError(conflictString)
            }
        }

        // Mirror of the early check: with earliest 09:00, a chosen 08:30 is before it, so the
        // error is shown and nothing is sent; 09:00 itself passes.
        val onLateTimeChosen = {
        targetTime: LocalTime? ->
            val earlyTime = timeConstraint?.isValidLateTime(targetTime = targetTime) ?: true
            if (earlyTime) {
                setTimeError(null)
                // Only latestTime is replaced; the existing earliestTime is carried over by copy.
                presenter.updateTimeConstraint((timeConstraint ?: TimeConstraint.none()).copy(latestTime = targetTime))
            } else {
                setTimeError(conflictString)
            }
        }

        // Labels come from TimeCommitLabels as resource strings and are turned into text by
        // UiUtils in each field below.
        val displayText = TimeCommitLabels.forEarlyCommit(timeConstraint)
        val displayText2 = TimeCommitLabels.forLateCommit(timeConstraint)

        // Two colour sets, one per time field, both from the same textInputColors call.
        val earlyTimeFieldColors = textInputColors()
        val lateTimeFileColors = textInputColors()

        Text(
            text = stringResource(R.string.time_window_label),
            modifier = Modifier.padding(bottom = 4.dp),
            style = MaterialTheme.typography.caption,
        )
        Row(Modifier.fillMaxWidth(), Arrangement.Start, Alignment.CenterVertically) {
            Icon(
                painter = painterResource(R.drawable.ic_time_lock),
                contentDescription = null,
                modifier = Modifier
                    .size(36.dp)
                    .padding(end = 16.dp),
                tint = iconTint,
            )
            Row(Modifier.weight(1f)) {
                Column {
                    Row(Modifier.fillMaxWidth(), Arrangement.Start, Alignment.CenterVertically) {
                        // The field is disabled, so it takes no keyboard input; taps reach the
                        // clickable modifier, which opens the picker.
                        TextField(
                            value = UiUtils.convertResourceStringToString(displayText),
                            onValueChange = {},
                            modifier = Modifier
                                .weight(0.5f)
                                .padding(end = 4.dp)
                                .clickable {
                                    // The picker starts at the current earliest time if one is
                                    // set, and the chosen time goes through onEarlyTimeChosen for
                                    // the check against the latest time.
                                    showTimePicker(
                                        context = context,
                                        openState = isTimePickerOpen,
                                        currentDateTime = timeConstraint?.earliestTime,
                                        onTimeSelected = onEarlyTimeChosen,
                                    )
                                },
                            enabled = false,
                            label = { Text(text = stringResource(R.string.earliest_time)) },
                            trailingIcon = {
                                if (timeConstraint?.earliestTime != null) {
                                    // The clear button appears only while an earliest time is set;
                                    // it sends null, which both checks accept, so the bound is
                                    // removed and any shown error is reset.
                                    IconButton(onClick = { onEarlyTimeChosen(null) }) {
                                        Icon(Icons.Filled.Clear, contentDescription = null)
                                    }
                                }
                            },
                            singleLine = true,
                            colors = earlyTimeFieldColors,
                        )
                        TextField(
                            value = UiUtils.convertResourceStringToString(displayText2),
                            onValueChange = {},
                            modifier = Modifier
                                .weight(0.5f)
                                .padding(start = 4.dp)
                                .clickable {
                                    // Same as the early field, but starting at the latest time and
                                    // checked through onLateTimeChosen.
                                    showTimePicker(
                                        context = context,
                                        openState = isTimePickerOpen,
                                        currentDateTime = timeConstraint?.latestTime,
                                        onTimeSelected = onLateTimeChosen,
                                    )
                                },
                            enabled = false,
                            label = { Text(text = stringResource(R.string.latest_time)) },
                            trailingIcon = {
                                if (timeConstraint?.latestTime != null) {
                                    IconButton(onClick = { onLateTimeChosen(null) }) {
                                        Icon(Icons.Filled.Clear, contentDescription = null)
                                    }
                                }
                            },
                            singleLine = true,
                            colors = lateTimeFileColors,
                        )
                    }
                }
            }
        }
        // The error line sits below the time fields only while an error text is held.
        if (timeError != null) {
            TimeCommitErrorMessage(timeError)
        }
    }

    // Warning row tinted with the theme error colour, in 13 sp text; the 34 dp start padding
    // shifts it to the right, under the time fields rather than the row icon.
    @Composable
    private fun TimeCommitErrorMessage(errorMessage: String) {
        Row(
            Modifier
                .fillMaxWidth()
                .padding(start = 34.dp, top = 4.dp),
            Arrangement.Start,
            Alignment.CenterVertically,
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_exclamation_triangle),
                contentDescription = null,
                modifier = Modifier
                    .size(36.dp)
                    .padding(end = 16.dp),
                tint = Color(SrThemeColors.srError.toULong()),
            )
            Text(text = errorMessage, color = Color(SrThemeColors.srError.toULong()), fontSize = 13.sp)
        }
    }

    /** Opens the time picker from outside composition; with no context nothing opens. */
    internal fun launchTimePicker(context: Context?, openState: MutableState<Boolean>, currentDateTime: LocalTime?, onTimeSelected: (LocalTime?) -> Unit) {
        // The callback takes LocalTime? while showTimePicker passes a non-null LocalTime; a
        // function over the nullable type fits the non-null parameter, so it can be handed on
        // unchanged.
        if (context != null) showTimePicker(context, openState, currentDateTime, onTimeSelected)
    }

    // Builds and shows a MaterialTimePicker, then reports the confirmed hour and minute as a
    // LocalTime through onTimeSelected. Only the positive button calls the callback; closing the
    // dialog any other way does not call it and only resets openState.
    private fun showTimePicker(
        context: Context,
        openState: MutableState<Boolean>,
        currentDateTime: LocalTime?,
        onTimeSelected: (targetTime: LocalTime) -> Unit,
    ) {
        // The builder and listeners are wrapped in a lambda that is invoked right away at the end
        // of this method.
        val timePicker = time@{
            val materialTimePicker =
                MaterialTimePicker
                    .Builder()
                    .apply {
                        // With no current value the builder's default start time is used; a
                        // current value of 13:45 starts the dial at hour 13, minute 45.
                        if (currentDateTime != null) {
                            setHour(currentDateTime.hour)
                            setMinute(currentDateTime.minute)
                        }

                        // Follows the device's 12 or 24 hour setting read from the context, so the
                        // dial matches the clock format the user has chosen.
                        val is24HourFormat: Boolean = DateFormat.is24HourFormat(context)
                        if (is24HourFormat) {
                            setTimeFormat(TimeFormat.CLOCK_24H)
                        } else {
                            setTimeFormat(TimeFormat.CLOCK_12H)
                        }
                    }.build()
            // The fragment manager comes from the child fragment router, and the picker's
            // toString() serves as the fragment tag.
            materialTimePicker.show(fragmentManagerProvider.fragmentManager, materialTimePicker.toString())

            // Set after show is called; reset by the dismiss listener added below.
            openState.value = true
            // Reads the picker's hour and minute at click time, so the values are what the user
            // set on the dial, for example 9 and 5 become LocalTime.of(9, 5).
            fun onTimePickerConfirm(it: View) {
                onTimeSelected(
                    LocalTime.of(
                        materialTimePicker.hour,
                        materialTimePicker.minute,
                    ),
                )
            }
            materialTimePicker.addOnPositiveButtonClickListener { onTimePickerConfirm(it) }

            // Runs when the dialog closes and resets openState.
            materialTimePicker.addOnDismissListener {
                openState.value = false
            }
        }

        timePicker.invoke()
    }

    // Shows the stop's dwell time as text beside a slider; the label is formatDuration of the
    // stop's dwellTime, or the not-set string when it is null.
    @Composable
    private fun DwellTimeFormElement(dwellTimeDuration: Duration2?) {
        // Local slider position starting at 0.1, remembered across recompositions; it is not set
        // from the stop's dwell time.
        val sliderPosition = remember { mutableStateOf(0.1f) }
        val dwellTimeLabelText = if (dwellTimeDuration != null) {
            formatDuration(dwellTimeDuration.toDuration())
        } else {
            stringResource(R.string.not_set)
        }
        Text(
            text = stringResource(R.string.dwell_time_label),
            modifier = Modifier.padding(bottom = 4.dp),
            style = MaterialTheme.typography.caption,
        )
        Row(Modifier.fillMaxWidth(), Arrangement.Start, Alignment.CenterVertically) {
            Icon(
                painter = painterResource(R.drawable.ic_hourglass_dwell_time),
                contentDescription = null,
                modifier = Modifier
                    .size(36.dp)
                    .padding(end = 16.dp),
                tint = iconTint,
            )
            Row(Modifier.weight(1f)) {
                Row(Modifier.fillMaxWidth(), Arrangement.Start, Alignment.CenterVertically) {
                    Surface(
                        modifier = Modifier
                            .padding(end = 8.dp)
                            .width(64.dp),
                        shape = RoundedCornerShape(size = 4.dp),
                        color = MaterialTheme.colors.onBackground,
                        elevation = 1.dp,
                    ) {
                        Text(text = dwellTimeLabelText)
                    }
                    // The Slider uses its default 0 to 1 range, so progress is the value times
                    // 100, truncated by toInt: 0.379 gives 37. On every drag step that progress
                    // goes through dwellTimeInterpolator and the resulting duration is passed to
                    // the presenter.
                    Slider(
                        value = sliderPosition.value,
                        onValueChange = {
                            sliderPosition.value = it
                            val value = (sliderPosition.value * 100).toInt()
                            val duration = dwellTimeInterpolator.convertSeekBarProgressToDwellTime(value)
                            presenter.updateAddress(duration)
                        },
                        modifier = Modifier.weight(1f),
                    )
                }
            }
        }
    }

    // Clears the holder so the stop stream no longer writes into viewState; call it when the page
    // is torn down.
    override fun cancel() {
        disposables.clear()
    }
}

/** An early time fits when no late time is set, or it is not after it; clearing it always fits. */
private fun TimeConstraint.isValidEarlyTime(targetTime: LocalTime?): Boolean =
    targetTime == null || latestTime == null || !targetTime.isAfter(latestTime)

/** A late time fits when no early time is set, or it is not before it; clearing it always fits. */
private fun TimeConstraint.isValidLateTime(targetTime: LocalTime?): Boolean =
    targetTime == null || earliestTime == null || !targetTime.isBefore(earliestTime)
