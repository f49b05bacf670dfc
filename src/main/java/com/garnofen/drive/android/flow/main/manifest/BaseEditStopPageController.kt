/*
 * Builds a Compose form for editing one delivery or pickup stop: the address, time window, dwell
 * time, service type, contact, phone, notes and tracking number, with a pinned Done button that
 * calls save on the view model. Each form element is controlled: it shows the value passed in from
 * the StopState and forwards every edit to an EditStopViewModel update or commit method. A typed
 * character or a picked time only appears once the view model publishes a new state and the page
 * recomposes. The time window fields open a MaterialTimePicker dialog through the child fragment
 * manager. Conflicting time commits are shown as a local error row under the window.
 */
package com.garnofen.drive.android.flow.main.manifest

import android.content.Context
import android.text.format.DateFormat
import androidx.compose.foundation.clickable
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
import androidx.compose.material.Slider
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat
import com.garnofen.drive.R
import com.garnofen.drive.android.util.ui.UiUtils
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import com.garnofen.drive.androidcore.util.time.toDuration
import com.garnofen.drive.lifecycle.scene.stopdetails.DwellTimeSeekBarInterpolator
import com.garnofen.drive.mpp.entity.manifest.model.ServiceType
import com.garnofen.drive.mpp.util.time.LocalTime
import app.core.ChildFragmentRouter
import app.core.Duration
import core.EditStopViewModel
import core.Editable
import app.core.InstantFormatter
import app.core.StopState
import app.core.TimeCommitLabels
import app.core.TimeConstraint

/**
 * Shared by the edit-stop page. fragmentManager hosts the time picker dialogs, and viewModel
 * receives every edit and the final save.
 */
class BaseEditStopPageController(
    private val fragmentManager: ChildFragmentRouter,
    internal val viewModel: EditStopViewModel
) {
    /**
     * Read once at construction. Address editability therefore follows this Editable object rather
     * than anything in the StopState passed to the content.
     */
    private val editable: Editable = viewModel.editable

    /**
     * Vertical gap placed after every form element in EditStopPageContent, including the last one.
     */
    private val spacing = 32.dp
    /**
     * Computed once per controller and reused as the tint of every row's leading icon except the
     * error row, which uses the theme error color.
     */
    private val iconColor = Color(UiUtils.parseColor("B8B8B8").toULong())

    /**
     * Address display
     */

    @Composable
    fun AddressRow(
        fullAddress: String?
    ) {
        // Icon on the left and the address field filling the remaining width. The same row layout
        // (36dp icon with 16dp end padding, then a weighted field) repeats in every form element
        // below.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Address Icon
            Icon(
                painter = painterResource(id = R.drawable.ic_place_black_24dp),
                contentDescription = null,
                modifier = Modifier
                    .size(36.dp)
                    .padding(end = 16.dp),
                tint = iconColor
            )

            // Only the disabled text color changes between the two cases. The field below is
            // always disabled, so this override is the color the address actually shows in.
            val tintColor = if (editable.isAddressEditable) {
                textInputColors(GarnoFenAppTheme.colors.primary)
            } else {
                textInputColors()
            }

            // weight is only available inside the RowScope, so the base modifier is built here and
            // then optionally extended with the click handler.
            val fieldModifier = Modifier.weight(1f)

            // The field is permanently disabled and ignores value changes, so it never opens a
            // keyboard. When the address is editable, taps go through the clickable modifier to
            // the view model's address picker instead. A null address shows as an empty field.
            TextField(
                value = fullAddress ?: "",
                onValueChange = { },
                modifier = if (editable.isAddressEditable) {
                    // Added only when editable, so a read-only address gives no tap response and
                    // no chevron.
                    fieldModifier.clickable {
                        viewModel.openAddressPicker()
                    }
                } else {
                    fieldModifier
                },
                enabled = false,
                label = { Text(stringResource(R.string.address)) },
                trailingIcon = {
                    if (editable.isAddressEditable) {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_chevron_right),
                            contentDescription = null
                        )
                    }
                },
                colors = tintColor
            )
        }
    }

    /**
     * Main UI content
     */
    @Composable
    fun EditStopPageContent(viewState: StopState) {
        // Remembered so the scroll offset survives recomposition, for example when a field's value
        // changes.
        val scrollState = rememberScrollState()
        Column {
            // weight(1f) gives the scrolling column all height left after the fixed 64dp card
            // below. The Done button therefore stays pinned at the bottom while the fields scroll
            // above it.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(16.dp)
                    .verticalScroll(scrollState)
            ) {

                // Elements are drawn top to bottom in this order, each fed from the matching
                // StopState property. A null address passes null down, which shows as an empty
                // field.
                AddressRow(
                    fullAddress = viewState.address?.fullAddressOrDefault()
                )
                Spacer(Modifier.height(spacing))

                TimeWindowFormElement(
                    timeConstraint = viewState.timeConstraint
                )
                Spacer(Modifier.height(spacing))

                DwellTimeFormElement(
                    dwellTimeDuration = viewState.dwellTime
                )

                Spacer(Modifier.height(spacing))

                ServiceTypeFormElement(
                    serviceType = viewState.serviceType
                )

                Spacer(Modifier.height(spacing))

                ContactNameFormElement(
                    contactName = viewState.contactName
                )

                Spacer(Modifier.height(spacing))

                PhoneNumberFormElement(
                    phoneNumber = viewState.phoneNumber
                )

                Spacer(Modifier.height(spacing))

                NotesFormElement(
                    notes = viewState.notes
                )

                Spacer(Modifier.height(spacing))

                TrackingNumberFormElement(
                    trackingNumber = viewState.trackingNumber
                )

                Spacer(Modifier.height(spacing))
            }
            // Elevated bar that holds the Done button. It sits outside the scrolling column, so it
            // is always visible.
            Card(
                modifier = Modifier
                    .height(64.dp)
                    .fillMaxWidth(),
                elevation = 8.dp
            ) {
                // Save is the only action on this page that is not applied field by field. All
                // other edits have already been sent to the view model as they happened.
                Button(
                    onClick = { viewModel.save() },
                    modifier = Modifier
                        .padding(horizontal = 16.dp, vertical = 8.dp)
                        .height(52.dp)
                        .fillMaxWidth(),
                    shape = RoundedCornerShape(24.dp)
                ) {
                    Text(stringResource(R.string.done))
                }
            }
        }
    }

    /**
     * Common components
     */

    @Composable
    fun textInputColors(colorOverride: Color? = null): TextFieldColors {
        // The background color is rebuilt on each call and is the same for every field on the
        // page.
        val textFieldBgColor = Color(UiUtils.parseColor("F5F5F5").toULong())

        // colors to override
        return if (colorOverride != null) {
            // Overrides only disabled text color. Enabled fields keep the default text color, so
            // passing a color has a visible effect only on disabled fields such as the address.
            TextFieldDefaults.textFieldColors(
                disabledTextColor = colorOverride,
                backgroundColor = textFieldBgColor
            )
        } else {
            // Default text colors with the shared background, used by every field except an
            // editable address.
            TextFieldDefaults.textFieldColors(
                backgroundColor = textFieldBgColor
            )
        }
    }

    /**
     * Text input fields
     */

    @Composable
    fun ContactNameFormElement(
        contactName: String?
    ) {

        // Single-line name field. Capitalization is set to words, and the Done action on the
        // keyboard drops focus.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Contact Name Icon
            Icon(
                painter = painterResource(id = R.drawable.ic_person),
                contentDescription = null,
                modifier = Modifier
                    .size(36.dp)
                    .padding(end = 16.dp),
                tint = iconColor
            )

            // Captured during composition because the onDone callback runs outside it and cannot
            // read a composition local itself.
            val focusManager = LocalFocusManager.current

            // The field shows contactName, or empty text for null. Each keystroke goes to
            // updateContactName, and the field changes only when the new name comes back in the
            // state. The preview key handler returns false, so no key event is consumed and every
            // key reaches the field.
            TextField(
                value = contactName ?: "",
                onValueChange = { str ->
                    viewModel.updateContactName(str)
                },
                modifier = Modifier
                    .weight(1f)
                    .onPreviewKeyEvent { false },
                label = { Text(stringResource(R.string.contact_name)) },
                keyboardOptions = KeyboardOptions.Default.copy(
                    capitalization = KeyboardCapitalization.Words,
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Done
                ),
                keyboardActions = KeyboardActions(
                    onDone = { focusManager.clearFocus() }
                ),
                singleLine = true,
                colors = textInputColors()
            )
        }
    }

    /**
     * Same pattern as the contact name: single line, words capitalization, keys passed through
     * untouched, and Done drops focus.
     */
    @Composable
    fun TrackingNumberFormElement(
        trackingNumber: String?
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Tracking Number Icon
            Icon(
                painter = painterResource(id = R.drawable.ic_tracking_number),
                contentDescription = null,
                modifier = Modifier
                    .size(36.dp)
                    .padding(end = 16.dp),
                tint = iconColor
            )

            val focusManager = LocalFocusManager.current

            // A null tracking number shows as empty text. Edits go to updateTrackingNumber and
            // appear once the view model publishes them back.
            TextField(
                value = trackingNumber ?: "",
                onValueChange = { str ->
                    viewModel.updateTrackingNumber(str)
                },
                modifier = Modifier
                    .weight(1f)
                    .onPreviewKeyEvent { false },
                label = { Text(stringResource(R.string.tracking_number)) },
                keyboardOptions = KeyboardOptions.Default.copy(
                    capitalization = KeyboardCapitalization.Words,
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Done
                ),
                keyboardActions = KeyboardActions(
                    onDone = { focusManager.clearFocus() }
                ),
                singleLine = true,
                colors = textInputColors()
            )
        }
    }

    /**
     * Phone field that asks for the phone keyboard type. Unlike the name and tracking fields, it
     * has no preview key handler and no capitalization setting.
     */
    @Composable
    fun PhoneNumberFormElement(
        phoneNumber: String?
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Phone Number Icon
            Icon(
                painter = painterResource(id = R.drawable.ic_phone),
                contentDescription = null,
                modifier = Modifier
                    .size(36.dp)
                    .padding(end = 16.dp),
                tint = iconColor
            )

            val focusManager = LocalFocusManager.current

            // A null phone number shows as empty. Every edit goes to updatePhoneNumber unfiltered,
            // so any formatting or validation is left to the view model.
            TextField(
                value = phoneNumber ?: "",
                onValueChange = { str ->
                    viewModel.updatePhoneNumber(str)
                },
                modifier = Modifier.weight(1f),
                label = { Text(stringResource(R.string.phone_number)) },
                keyboardOptions = KeyboardOptions.Default.copy(
                    keyboardType = KeyboardType.Phone,
                    imeAction = ImeAction.Done
                ),
                keyboardActions = KeyboardActions(
                    onDone = { focusManager.clearFocus() }
                ),
                singleLine = true,
                colors = textInputColors()
            )
        }
    }

    /**
     * Multi-line notes field at a fixed 124dp height. It has no keyboard options or Done handling,
     * so focus stays until the user leaves the field.
     */
    @Composable
    fun NotesFormElement(
        notes: String?
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Notes Icon
            Icon(
                painter = painterResource(id = R.drawable.ic_notes_scroll),
                contentDescription = null,
                modifier = Modifier
                    .size(36.dp)
                    .padding(end = 16.dp),
                tint = iconColor
            )

            // Not single-line, so longer text wraps inside the fixed height. Each edit goes to
            // updateNotes.
            TextField(
                value = notes ?: "",
                onValueChange = { str ->
                    viewModel.updateNotes(str)
                },
                modifier = Modifier
                    .weight(1f)
                    .height(124.dp),
                label = { Text(stringResource(R.string.notes)) },
                colors = textInputColors()
            )
        }
    }

    /**
     * Datetime components
     */

    private fun showTimePicker(
        context: Context,
        timePickerDialog: MutableState<Boolean>,
        time: LocalTime?,
        onTimePicked: (LocalTime) -> Unit
    ) {
        // Builds a fresh picker on every call, so listeners from an earlier dialog never carry
        // over to a new one.
        val timePickerBuilder = MaterialTimePicker.Builder()
        // Presets the dial only when a time is given. With null, the picker opens at its own
        // default time.
        if (time != null) {
            timePickerBuilder.setHour(time.hour)
            timePickerBuilder.setMinute(time.minute)
        }

        // Use the device's 24-hour setting to set time picker format
        if (DateFormat.is24HourFormat(context)) {
            // Follows the device's clock preference. On a device set to 24-hour time, the dial
            // shows 0–23 without AM/PM.
            timePickerBuilder.setTimeFormat(TimeFormat.CLOCK_24H)
        } else {
            timePickerBuilder.setTimeFormat(TimeFormat.CLOCK_12H)
        }
        // After build the builder is no longer used. Hour, minute and format are read from the
        // picker itself in the listener below.
        val picker = timePickerBuilder.build()
        // Shown through the child fragment manager held by the router, with the picker's toString
        // as the fragment tag.
        picker.show(fragmentManager.fragmentManager, picker.toString())
        // Marks the dialog as open. The dismiss listener below resets the flag, so it stays true
        // only while the dialog is showing.
        timePickerDialog.value = true

        // Runs only on confirm. Cancelling or dismissing never calls onTimePicked, so the stop's
        // time window is left as it was.
        picker.addOnPositiveButtonClickListener {
            onTimePicked(
                LocalTime.of(picker.hour, picker.minute)
            )
        }

        // Fires however the dialog closes, including after a confirm, so the open flag is reset in
        // every case.
        picker.addOnDismissListener {
            timePickerDialog.value = false
        }
    }

    /**
     * Shows the earliest and latest commit times side by side. Taps open the time picker, and a
     * close button on each field commits null for that end. Each commit result sets or clears a
     * conflict error shown under the row.
     */
    @Composable
    fun TimeWindowFormElement(
        timeConstraint: TimeConstraint
    ) {
        // Read in composition because the click handlers below need a Context to check the 24-hour
        // setting, and they run outside composition.
        val context = LocalContext.current
        // Passed to showTimePicker as its open/closed flag; it is remembered across
        // recompositions.
        val timeCommitDialog = remember { mutableStateOf(false) }

        // Stateful error to be displayed if there is a time commit conflict
        var commitError by remember { mutableStateOf<String?>(null) }
        // Resolved here because stringResource only works during composition, while the lambdas
        // below run later from picker and button callbacks.
        val commitConflictError = stringResource(R.string.time_commit_error_conflict)
        // commitEarlyTime returns whether the commit succeeded. On true the error is cleared; on
        // false it becomes the conflict message. A null localTime comes from the close button.
        // Example: picking a time the view model rejects sets commitError and shows
        // TimeCommitErrorMessage on the next recomposition.
        val onEarlyTimeChosen: (LocalTime?) -> Unit = { localTime ->
            commitError = if (viewModel.commitEarlyTime(timeConstraint, localTime)) null else commitConflictError
        }
        // Same as the early handler, but for the latest time. Both handlers write to the one
        // commitError, so the error shown always reflects the most recent commit on either end.
        val onLateTimeChosen: (LocalTime?) -> Unit = { localTime ->
            commitError = if (viewModel.commitLateTime(timeConstraint, localTime)) null else commitConflictError
        }

        // Section title placed above the icon row.
        Text(
            text = stringResource(R.string.time_window_label),
            modifier = Modifier.padding(bottom = 4.dp),
            style = MaterialTheme.typography.body1
        )

        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Time Lock Icon
            Icon(
                painter = painterResource(id = R.drawable.ic_time_lock),
                contentDescription = null,
                modifier = Modifier
                    .size(36.dp)
                    .padding(end = 16.dp),
                tint = iconColor
            )

            // Takes the width left after the icon so the two time fields can split it.
            Row(modifier = Modifier.weight(1f)) {
                Column {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Labels are derived from the current constraint on each recomposition, so
                        // the fields update as soon as a commit changes the StopState's
                        // timeConstraint.
                        val forEarlyCommit = TimeCommitLabels.forEarlyCommit(timeConstraint)
                        val forLateCommit = TimeCommitLabels.forLateCommit(timeConstraint)
                        // Disabled so it never takes focus or opens a keyboard. The tap is carried
                        // by the clickable modifier, and weight 0.5 gives it half of the row.
                        TextField(
                            value = UiUtils.convertResourceStringToString(forEarlyCommit),
                            onValueChange = { },
                            modifier = Modifier
                                .weight(0.5f)
                                .padding(end = 4.dp)
                                .clickable {
                                    // Always opens the picker with no preset time (null), so the
                                    // dial starts at the picker's default rather than at the
                                    // current earliest time.
                                    showTimePicker(context, timeCommitDialog, null, onEarlyTimeChosen)
                                },
                            enabled = false,
                            label = { Text(stringResource(R.string.time_window_earliest)) },
                            trailingIcon = {
                                IconButton(onClick = { onEarlyTimeChosen(null) }) {
                                    Icon(Icons.Filled.Close, contentDescription = null)
                                }
                            },
                            singleLine = true,
                            colors = textInputColors()
                        )
                        // Mirror of the earliest field. It has start padding instead of end
                        // padding, so the two fields are separated by 8dp in total.
                        TextField(
                            value = UiUtils.convertResourceStringToString(forLateCommit),
                            onValueChange = { },
                            modifier = Modifier
                                .weight(0.5f)
                                .padding(start = 4.dp)
                                .clickable {
                                    showTimePicker(context, timeCommitDialog, null, onLateTimeChosen)
                                },
                            enabled = false,
                            label = { Text(stringResource(R.string.time_window_latest)) },
                            trailingIcon = {
                                IconButton(onClick = { onLateTimeChosen(null) }) {
                                    Icon(Icons.Filled.Close, contentDescription = null)
                                }
                            },
                            singleLine = true,
                            colors = textInputColors()
                        )
                    }
                }
            }
        }
        // Drawn only while a conflict is stored. It disappears on the next successful commit from
        // either field.
        commitError?.let {
            TimeCommitErrorMessage(it)
        }
    }

    /**
     * Two radio buttons for delivery and pickup. Selection is derived purely from the passed
     * serviceType, so if it is neither DELIVERY nor PICKUP, neither button shows as selected.
     */
    @Composable
    fun ServiceTypeFormElement(
        serviceType: ServiceType
    ) {
        Text(
            text = stringResource(R.string.service_type),
            modifier = Modifier.padding(bottom = 4.dp),
            style = MaterialTheme.typography.body1
        )

        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Delivery Type Icon
            Icon(
                painter = painterResource(id = R.drawable.ic_service_type),
                contentDescription = null,
                modifier = Modifier
                    .size(36.dp)
                    .padding(end = 16.dp),
                tint = iconColor
            )

            // Takes the width left after the icon. The 12dp end padding on the first column
            // separates the two options.
            Row(modifier = Modifier.weight(1f)) {
                Column(modifier = Modifier.padding(end = 12.dp)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // A click only asks the view model to change the type. The button shows as
                        // selected once the new serviceType returns in the state.
                        RadioButton(
                            selected = serviceType == ServiceType.DELIVERY,
                            onClick = {
                                viewModel.updateServiceType(ServiceType.DELIVERY)
                            },
                            colors = RadioButtonDefaults.colors(
                                selectedColor = MaterialTheme.colors.primary
                            )
                        )
                        Spacer(Modifier.width(4.dp))
                        Text(
                            text = stringResource(R.string.service_type_delivery),
                            style = MaterialTheme.typography.body2
                        )
                    }
                }
                Column {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // Same as the delivery option, but reports PICKUP.
                        RadioButton(
                            selected = serviceType == ServiceType.PICKUP,
                            onClick = {
                                viewModel.updateServiceType(ServiceType.PICKUP)
                            },
                            colors = RadioButtonDefaults.colors(
                                selectedColor = MaterialTheme.colors.primary
                            )
                        )
                        Spacer(Modifier.width(4.dp))
                        Text(
                            text = stringResource(R.string.service_type_pickup),
                            style = MaterialTheme.typography.body2
                        )
                    }
                }
            }
        }
    }

    /**
     * Shows the current dwell time as a label next to a slider. Slider moves are converted by the
     * interpolator and sent to updateDwellTime, while the label follows the Duration passed in
     * from the state.
     */
    @Composable
    fun DwellTimeFormElement(
        dwellTimeDuration: Duration?
    ) {
        // Slider position is local to this composable and starts at 0.1 rather than being derived
        // from dwellTimeDuration. Only the label reflects the stored value.
        var sliderPosition by remember { mutableStateOf(0.1f) }
        // A plain let, not ?.let, so the null case reaches the block. A null duration skips
        // toDuration and shows the not-set string; otherwise InstantFormatter formats the
        // converted duration.
        val dwellTimeLabel: String = dwellTimeDuration?.toDuration().let {
            if (it == null) {
                stringResource(R.string.not_set)
            } else {
                InstantFormatter.formatDuration(it)
            }
        }

        Text(
            text = stringResource(R.string.dwell_time_label),
            modifier = Modifier.padding(bottom = 4.dp),
            style = MaterialTheme.typography.body1
        )

        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Hourglass Icon
            Icon(
                painter = painterResource(id = R.drawable.ic_hourglass_dwell_time),
                contentDescription = null,
                modifier = Modifier
                    .size(36.dp)
                    .padding(end = 16.dp),
                tint = iconColor
            )

            // Row inside the weighted slot so the fixed 64dp label card and the slider share the
            // width left after the icon.
            Row(modifier = Modifier.weight(1f)) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Dwell time card
                    Surface(
                        modifier = Modifier
                            .padding(end = 8.dp)
                            .width(64.dp),
                        shape = RoundedCornerShape(4.dp),
                        color = MaterialTheme.colors.surface,
                        elevation = 1.dp,
                        content = {
                            Text(dwellTimeLabel)
                        }
                    )
                    // Dwell Time Selector
                    Slider(
                        value = sliderPosition,
                        onValueChange = {
                            sliderPosition = it
                            val newDwellTimeValue = (sliderPosition * 100).toInt()

                            val newDwellTime =
                                dwellTimeInterpolator.convertSeekBarProgressToDwellTime(newDwellTimeValue)
                            viewModel.updateDwellTime(newDwellTime)
                        },
                        modifier = Modifier.weight(1f)
                    )
                }
            }
        }
    }

    /**
     * Error line shown under the time window. It is indented at the start and uses the theme error
     * color for both the warning icon and the 13sp text.
     */
    @Composable
    fun TimeCommitErrorMessage(errorMessage: String) {
        // The 34dp start padding indents the row. The icon keeps the same 36dp size and 16dp end
        // padding as the form icons.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 34.dp, top = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Message Icon
            Icon(
                painter = painterResource(id = R.drawable.ic_exclamation_triangle),
                contentDescription = null,
                modifier = Modifier
                    .size(36.dp)
                    .padding(end = 16.dp),
                tint = GarnoFenAppTheme.colors.error
            )
            Text(
                text = errorMessage,
                color = GarnoFenAppTheme.colors.error,
                fontSize = 13.sp
            )
        }
    }

    /**
     * Used only inside DwellTimeFormElement's slider callback. The Slider's default range is 0 to
     * 1, so scaling by 100 and truncating gives progress from 0 to 100; for example, position
     * 0.375 becomes 37 before conversion. Declared after the composables, but read only when they
     * run, which is after construction.
     */
    private val dwellTimeInterpolator = DwellTimeSeekBarInterpolator()
    // The name the page's time window lambdas (OpenEarlyTimePicker, OpenLateTimePicker) call it by.
    internal fun showTimePickerDialog(
        context: Context,
        timePickerDialog: MutableState<Boolean>,
        time: LocalTime?,
        onTimePicked: (LocalTime) -> Unit
    ) = showTimePicker(context, timePickerDialog, time, onTimePicked)

    /**
     * Holds helpers that need no controller instance.
     */
    companion object {
        /** Sets the time window's error text (ValidateEarlyTimeChosen, ValidateLateTimeChosen); null clears it. */
        fun writeTextState(state: MutableState<String?>, text: String?) {
            // Writing the value triggers recomposition of anything reading this state; writing the
            // same text again changes nothing visible.
            state.value = text
        }
    }
}
