/*
 * Drives the saved address edit page: a Compose form whose fields mirror a saved address item
 * streamed from the presenter, with a drop-pin map, a time window picker and confirm dialogs on
 * top. The controller is built through create, which subscribes to the presenter's stream. Every
 * emission passes through onSavedAddressChanged, which closes the dialogs and copies the item's
 * fields into the Compose states the form reads. Most text edits are handed to the presenter and
 * return as the next emission, while map pins and time picks are also kept locally. Back, save,
 * delete and unlink requests end in presenter calls, and hasChanges decides whether back first
 * asks to discard edits.
 */
package com.garnofen.drive.android.flow.main.inventory.addressbook

import androidx.activity.compose.BackHandler
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.FabPosition
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHost
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextField
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.garnofen.drive.R
import com.garnofen.drive.android.flow.main.map.view.DropPinOnMapPageController
import com.garnofen.drive.androidcore.ui.compose.dialog.SrAlertDialog
import com.garnofen.drive.androidcore.ui.compose.style.SrPageStyle
import com.garnofen.drive.androidcore.ui.compose.widget.SrTextField
import com.garnofen.drive.androidcore.ui.theme.DialogConfirmButtonColor
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import com.garnofen.drive.mpp.location.model.GeoPoint
import com.garnofen.drive.mpp.util.log.Axe
import com.garnofen.drive.mpp.util.time.LocalTime
import com.valentinilk.shimmer.shimmer
import app.core.SavedAddressViewState as ActiveManifestItem
import app.core.Cancellable
import com.badoo.reaktive.disposable.CompositeDisposable
import app.core.DropPinListener
import androidx.compose.material.TextFieldDefaults
import app.core.ChildFragmentRouter
import app.core.TimeConstraint
import app.core.ReferenceLocation
import app.core.SavedAddressPagePresenterInterface
import app.core.OptionalValue as TextState
import androidx.compose.ui.graphics.Color
import app.core.SrColorScheme
import com.garnofen.drive.androidcore.ui.theme.SrColorPalette
import com.garnofen.drive.mpp.entity.manifest.model.ShortDisplayAddress
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable

class SavedAddressPageController
/**
 * The constructor is private so that instances come only from create, which always runs setup and
 * so always has the saved address subscription in place before the page is composed.
 */
private constructor(
        private val fragmentHost: ChildFragmentRouter,
        internal val presenter: SavedAddressPagePresenterInterface
) : TimeCommitFormElementController.TimeCommitListener, DropPinListener, Cancellable {

    // Holds the presenter subscription made in setup; cancel clears it, which ends delivery to
    // onSavedAddressChanged.
    private val disposables = CompositeDisposable()

    // Sub-Controllers
    private val fieldHeight = FormStyle.getFieldHeight()
    private val borderColor = FormStyle.getBorderColor()
    // Receives this controller as its listener, so early and late time picks come back through
    // onEarlyTimeChosen and onLateTimeChosen below.
    private val timeCommitController = TimeCommitFormElementController(fragmentHost, this)
    // Receives this controller as its DropPinListener, so a chosen pin arrives in onPointSelected
    // and closing the map arrives in hideDropPinMap.
    private val dropPinOnMapPage = DropPinOnMapPageController(this)


    // State - Source of Truth
    private val addressState = mutableStateOf(TextState.asNull<ActiveManifestItem>())
    // The alias, address, phone, contact name and notes fields do not write these states directly.
    // Their edits go to the presenter and come back through onSavedAddressChanged.
    private val aliasState = mutableStateOf("")
    private val addressLine1State = mutableStateOf("")
    private val addressLine2State = mutableStateOf("")
    private val postcodeState = mutableStateOf("")
    // Written from two sides: each emission replaces it with the item's time commit, and the time
    // callbacks replace it with a locally edited copy. An emission therefore overwrites a local
    // edit that the presenter has not folded into the item yet.
    private val commitTimeState = mutableStateOf(TimeConstraint.none())
    private val phoneState = mutableStateOf("")
    private val contactNameState = mutableStateOf("")
    private val notesState = mutableStateOf("")
    // Set only in onPointSelected and never cleared by an emission. Once a pin is chosen it stays
    // present for the life of this controller, and hasChanges reads that presence.
    private val mapPointState = mutableStateOf(TextState.asNull<GeoPoint>())

    // Each of the three dialog states is reset to closed on every emission. The delete and unlink
    // confirmations therefore close when the presenter answers with new state, not in their own
    // button handlers.
    private val showExitDialog = mutableStateOf(false)
    private val showDeleteDialog = mutableStateOf(false)
    private val referenceToUnlink = mutableStateOf<ReferenceLocation?>(null)
    // These getters hand out the same MutableState objects, so a write through them opens or
    // closes the same dialogs that the composables read.
    internal val confirmDeleteDialogState get() = showDeleteDialog
    internal val exitDialogState get() = showExitDialog
    internal val referenceLocationState get() = referenceToUnlink
    // Switches SavedAddressPage between the form and the full-screen drop-pin map. The map button
    // sets it, and hideDropPinMap clears it.
    private val isMapVisible = mutableStateOf(false)

    // Each call adds another subscription to disposables, so calling it again after create would
    // deliver every emission twice.
    fun setup() {
        disposables.add(presenter.listenToSavedAddress().subscribeLogged("SAPC-oVS") { textState ->
            onSavedAddressChanged(textState)
        })
    }

    @Composable
    fun SavedAddressPage(
    ) {
        // Handles system back in both modes. While the map is showing, back still runs
        // onBackPressed, so it can open the exit dialog or leave the page rather than only closing
        // the map.
        BackHandler { onBackPressed() }

        if (isMapVisible.value) {
            // The pin starts at the last pin picked on this page, else at the item's stored
            // location. With neither, for example a new address before any pick, existingLocation
            // is null and the map opens at GeoPoint(0.0, 0.0).
            val mapPoint =
                    mapPointState.value.asObject()
                            ?: currentSavedAddress()?.location
            val address = fullAddress()

            dropPinOnMapPage.DropPinOnMapPage(
                    initialPinLocation = mapPoint ?: GeoPoint(0.0, 0.0),
                    fullAddress = address,
                    existingLocation = mapPoint
            )
        } else {
            SavedAddressPageFrame()
        }
    }

    @Composable
    private fun SavedAddressPageFrame(
    ) {
        // Dialogs
        if (showExitDialog.value) ConfirmExitWithoutSavingDialog()
        // The dialogs are composed ahead of the Scaffold and each is driven by its own flag.
        // Nothing here stops two of them from showing at once, though each emission closes all
        // three.
        if (showDeleteDialog.value) ConfirmDeleteSavedAddressDialog()
        if (referenceToUnlink.value != null) ConfirmUnlinkReferenceLocationDialog()

        // Remembered across recompositions so that the snackbar host keeps its state while the
        // form redraws on each emission.
        val scaffoldState = rememberScaffoldState()
        Scaffold(
                scaffoldState = scaffoldState,
                topBar = {
                    TopAppBar(
                            title = { Text(text = stringResource(R.string.saved_address_title)) },
                            navigationIcon = {
                                IconButton(onClick = { onBackPressed() }) {
                                    Icon(Icons.Filled.ArrowBack, contentDescription = null)
                                }
                            },
                            backgroundColor = GarnoFenAppTheme.colors.topBarBackground,
                            contentColor = GarnoFenAppTheme.colors.topBarContent,
                            elevation = 0.dp
                    )
                },
                snackbarHost = { SnackbarHost(scaffoldState.snackbarHostState) },
                floatingActionButton = {
                    FloatingActionButton(
                            onClick = {
                                saveSavedAddress()
                            },
                            backgroundColor = GarnoFenAppTheme.colors.accent,
                    ) {
                        Icon(Icons.Filled.Check, contentDescription = null)
                    }
                },
                floatingActionButtonPosition = FabPosition.End,
        ) { _ ->
            SavedAddressPageContent(viewState = addressState.value.asObject())
        }
    }

    // ==========================================================
    // Compose: Form Sections
    // ==========================================================
    @Composable
    private fun SavedAddressPageContent(viewState: ActiveManifestItem?) {
        // The viewState is null until the first emission delivers an item, and also whenever the
        // presenter emits an empty value. In both cases the shimmer placeholder is shown instead
        // of the form.
        if (viewState != null) {
            SavedAddressForm(viewState = viewState)
        } else {
            EmptyPlaceholderForm()
        }
    }

    @Composable
    private fun EmptyPlaceholderForm() {
        // The fields are disabled, empty and ignore input. They only hold the page's shape while
        // the shimmer runs, so no edit can be made before an item exists.
        Box(
                modifier =
                        Modifier.fillMaxSize()
                                .padding(SrPageStyle.linearLayoutPadding)
                                .shimmer(),
                contentAlignment = Alignment.TopEnd
        ) {
            Column(
                    modifier = Modifier.fillMaxWidth()
            ) {

                Spacer(modifier = Modifier.height(fieldHeight))

                SrTextField(
                        value = "",
                        modifier = Modifier.fillMaxWidth(),
                        onValueChange = {},
                        enabled = false,
                )

                Spacer(modifier = Modifier.height(fieldHeight))

                SrTextField(
                        value = "",
                        modifier = Modifier.fillMaxWidth(),
                        onValueChange = {},
                        enabled = false,
                )

                Spacer(modifier = Modifier.height(fieldHeight))
            }
        }
    }

    @Composable
    private fun SavedAddressForm(
            viewState: ActiveManifestItem,
    ) {
        // Remembered so that the scroll position survives the recompositions that each presenter
        // emission causes.
        val scrollState = rememberScrollState()
        Column(
                modifier =
                        Modifier.padding(SrPageStyle.linearLayoutPadding)
                                .verticalScroll(scrollState)
        ) {
            AliasSection()
            FormElementSpacer()

            // Full Address Section
            FullAddressSection(postcodeWarningMessage = viewState.postcodeWarning)
            FormElementSpacer()

            // Map location picker
            LocationSection()
            FormElementSpacer()

            TimeCommitSection()
            FormElementSpacer()

            // Phone Number
            PhoneNumberFormElement()
            FormElementSpacer()

            // Contact Name
            ContactNameFormElement()
            FormElementSpacer()

            // Notes
            NotesFormElement()
            FormElementSpacer()

            // Verification Reference Locations
            for (refLoc in viewState.referenceLocations) {
                // One card per reference location, in the item's list order. The list is read from
                // viewState, not from a local mirror, so an unlink shows up only once the
                // presenter emits an updated item.
                ReferenceLocationFormElement(refLoc)
                FormElementSpacer()
            }

            DeleteButton()
            FormElementSpacer()
            FormElementSpacer()
        }
    }

    @Composable
    private fun ConfirmDeleteSavedAddressDialog(
    ) {
        // Confirm only calls presenter.onDeletePressed and leaves showDeleteDialog set. The dialog
        // closes when the next emission reaches onSavedAddressChanged, or on cancel or dismiss.
        AlertDialog(
                onDismissRequest = { showDeleteDialog.value = false },
                buttons = {
                    Column(
                            modifier =
                                    Modifier.padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Button(
                                onClick = { presenter.onDeletePressed() },
                                modifier = Modifier.fillMaxWidth(),
                                colors = ButtonDefaults.buttonColors(backgroundColor = DialogConfirmButtonColor)
                        ) { Text(text = stringResource(R.string.delete)) }
                        Spacer(modifier = Modifier.height(8.dp))
                        TextButton(
                                onClick = { showDeleteDialog.value = false },
                        ) { Text(text = stringResource(R.string.cancel)) }
                    }
                },
                title = { Text(text = stringResource(R.string.delete_saved_address_title)) },
                text = { Text(text = stringResource(R.string.delete_saved_address_message)) },
        )
    }

    @Composable
    private fun ConfirmExitWithoutSavingDialog(
    ) {
        // Exit calls navigateBack directly, so it leaves without repeating the hasChanges check
        // that onBackPressed made before opening this dialog.
        AlertDialog(
                onDismissRequest = { showExitDialog.value = false },
                buttons = {
                    Column(
                            modifier =
                                    Modifier.padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Button(
                                onClick = { navigateBack() },
                                modifier = Modifier.fillMaxWidth(),
                                colors = ButtonDefaults.buttonColors(backgroundColor = DialogConfirmButtonColor)
                        ) { Text(text = stringResource(R.string.exit)) }
                        Spacer(modifier = Modifier.height(8.dp))
                        TextButton(
                                onClick = { showExitDialog.value = false },
                        ) { Text(text = stringResource(R.string.cancel)) }
                    }
                },
                title = { Text(text = stringResource(R.string.exit_without_saving_title)) },
                text = { Text(text = stringResource(R.string.exit_without_saving_message)) },
        )
    }

    @Composable
    private fun ConfirmUnlinkReferenceLocationDialog() {
        // Read at composition, and this composable runs only while referenceToUnlink is set. The
        // let still guards a confirm that races with the state being cleared.
        val rl = referenceToUnlink.value
        SrAlertDialog.Show(
                title = stringResource(R.string.referenceLocation_unlinkDialog_title),
                text = stringResource(R.string.referenceLocation_unlinkDialog_message),
                confirmText = stringResource(R.string.referenceLocation_unlink),
                onConfirm = {
                    rl?.let { presenter.onUnlinkReference(it) }
                },
                confirmIcon = R.drawable.ic_unlink,
                onDismiss = {
                    referenceToUnlink.value = null
                },
        )
    }

    // ==========================================================
    // Compose: Form Sections
    // ==========================================================
    @Composable
    private fun FullAddressSection(
            postcodeWarningMessage: WarningMessage?,
    ) {
        Card(
                modifier = Modifier.fillMaxWidth(),
                elevation = 3.dp,
        ) {
            Column(
                    modifier = Modifier.padding(SrPageStyle.linearLayoutPadding)
            ) {
                // Section header
                Row(
                        modifier = Modifier.fillMaxWidth()
                ) {
                    Text(
                            text = stringResource(R.string.full_address_label),
                            style = GarnoFenAppTheme.typography.content.title
                    )
                }
                // Shows the addressLine1 mirror, while edits go to the handler object built with
                // this controller. As the comment above the field states says, the field updates
                // only when that edit returns from the presenter.
                FormElement(
                        iconId = R.drawable.ic_home,
                        labelTextId = R.string.address_line_1_label,
                        textValue = addressLine1State.value,
                        onValueChange = SavedAddressPageControllerFullAddressSection1_1_2(this@SavedAddressPageController)
                )

                Spacer(modifier = Modifier.height(fieldHeight))

                // Address Line 2
                FormElement(
                        iconId = R.drawable.ic_address_line_2,
                        labelTextId = R.string.address_line_2_label,
                        textValue = addressLine2State.value,
                        onValueChange = SavedAddressPageControllerFullAddressSection1_1_3(this@SavedAddressPageController)
                )
                Spacer(modifier = Modifier.height(fieldHeight))

                // Postcode
                FormElement(
                        iconId = R.drawable.ic_postcode_envelope,
                        labelTextId = R.string.postcode_label,
                        textValue = postcodeState.value,
                        onValueChange = { presenter.updatePostcode(it) }
                )
            }
        }
    }

    @Composable
    private fun LocationSection(
    ) {
        SectionTitle(label = stringResource(R.string.location_label))
        // Only flips isMapVisible, and SavedAddressPage then swaps the whole form for the drop-pin
        // map on the next recomposition.
        Button(
                onClick = {
                    isMapVisible.value = true
                },
        ) { Text(text = stringResource(R.string.pick_location_on_map)) }
    }

    // The shared single-line field with a leading icon. By default it uses no capitalization, no
    // autocorrect and a Done key; Done only clears focus and submits nothing.
    @Composable
    private fun FormElement(
            @DrawableRes iconId: Int,
            @StringRes labelTextId: Int,
            textValue: String,
            onValueChange: (String) -> Unit,
            keyboardOptions: KeyboardOptions =
                    KeyboardOptions.Default.copy(
                            capitalization = KeyboardCapitalization.None,
                            autoCorrectEnabled = false,
                            keyboardType = KeyboardType.Text,
                            imeAction = ImeAction.Done,
                    ),
    ) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // Icon
            Icon(
                    painter = painterResource(iconId),
                    contentDescription = null,
                    modifier = Modifier.size(36.dp).padding(end = 16.dp),
                    tint = borderColor
            )

            // Read here in composition because CompositionLocals cannot be read inside the Done
            // callback, which runs later outside composition.
            val focusManager = LocalFocusManager.current
            val colors = FormStyle.textFieldColors()
            // Form Field
            TextField(
                    value = textValue,
                    onValueChange = onValueChange,
                    modifier = Modifier.weight(1f),
                    label = {
                        Text(
                                text = stringResource(labelTextId),
                        )
                    },
                    keyboardOptions = keyboardOptions,
                    keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }),
                    singleLine = true,
                    colors = colors,
            )
        }
    }

    // Reuses the field height from FormStyle as the vertical gap, so every section break on the
    // form is the same size as the gaps inside the address card.
    @Composable
    private fun FormElementSpacer() {
        Spacer(modifier = Modifier.height(fieldHeight))
    }

    // Alias row. It reads aliasState and sends each keystroke to presenter.onUpdateAlias; the text
    // shown changes only when onSavedAddressChanged writes the echoed value.
    @Composable
    private fun AliasSection() {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {

            // Star Icon
            Icon(
                painter = painterResource(R.drawable.ic_star),
                contentDescription = null,
                modifier = Modifier.size(36.dp).padding(end = 16.dp),
                tint = borderColor
            )

            val focusManager = LocalFocusManager.current

            val colors = FormStyle.textFieldColors()
            // Alias Edit Text
            TextField(
                    value = aliasState.value,
                    onValueChange = { newValue ->
                        presenter.onUpdateAlias(newValue)
                    },
                    modifier = Modifier.weight(1f),
                    label = { Text(text = stringResource(R.string.alias_label)) },
                    keyboardOptions =
                            KeyboardOptions.Default.copy(
                                    capitalization = KeyboardCapitalization.None,
                                    autoCorrectEnabled = false,
                                    keyboardType = KeyboardType.Text,
                                    imeAction = ImeAction.Done,
                            ),
                    keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }),
                    singleLine = true,
                    colors = colors,
            )
        }
    }

    // Shows the local commitTimeState. Picks made in the time controller return through the
    // TimeCommitListener callbacks, which update that state and the presenter together.
    @Composable
    private fun TimeCommitSection(
    ) {
        timeCommitController.TimeCommitFormElement(
                timeConstraint = commitTimeState.value,
        )
    }

    // Same echo route as the alias, through presenter.onUpdatePhone. The Phone keyboard type only
    // changes the soft keyboard; the text itself is not filtered here.
    @Composable
    fun PhoneNumberFormElement() {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {

            // Phone Icon
            Icon(
                painter = painterResource(R.drawable.ic_phone),
                contentDescription = null,
                modifier = Modifier.size(36.dp).padding(end = 16.dp),
                tint = borderColor
            )

            val focusManager = LocalFocusManager.current
            val colors = FormStyle.textFieldColors()
            // Phone Edit Text
            TextField(
                    value = phoneState.value,
                    onValueChange = { newValue ->
                        presenter.onUpdatePhone(newValue)
                    },
                    modifier = Modifier.weight(1f),
                    label = { Text(text = stringResource(R.string.phone_number_label)) },
                    keyboardOptions =
                            KeyboardOptions.Default.copy(
                                    keyboardType = KeyboardType.Phone,
                                    imeAction = ImeAction.Done,
                            ),
                    keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }),
                    singleLine = true,
                    colors = colors,
            )
        }
    }

    // Contact name row. Words capitalization asks the keyboard to capitalise each name, and edits
    // go to presenter.onUpdateContactName.
    @Composable
    fun ContactNameFormElement() {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // Icon
            Icon(
                    painter = painterResource(R.drawable.ic_person),
                    contentDescription = null,
                    modifier = Modifier.size(36.dp).padding(end = 16.dp),
                    tint = borderColor
            )
            val focusManager = LocalFocusManager.current
            val colors = FormStyle.textFieldColors()
            TextField(
                    value = contactNameState.value,
                    onValueChange = {
                        presenter.onUpdateContactName(it)
                    },
                    modifier = Modifier.weight(1f).onFocusChanged { },
                    label = { Text(text = stringResource(R.string.contact_name_label)) },
                    keyboardOptions =
                            KeyboardOptions.Default.copy(
                                    capitalization = KeyboardCapitalization.Words,
                                    keyboardType = KeyboardType.Text,
                                    imeAction = ImeAction.Done,
                            ),
                    keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }),
                    singleLine = true,
                    colors = colors,
            )
        }
    }

    // Notes is the only field here with singleLine false, so it can grow over several lines, and
    // edits go to presenter.onEditNotes.
    @Composable
    fun NotesFormElement() {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Icon(
                    painter = painterResource(R.drawable.ic_notes_scroll),
                    contentDescription = null,
                    modifier = Modifier.size(36.dp).padding(end = 16.dp),
                    tint = borderColor
            )

            val focusManager = LocalFocusManager.current
            val colors = FormStyle.textFieldColors()
            TextField(
                    value = notesState.value,
                    onValueChange = {
                        presenter.onEditNotes(it)
                    },
                    modifier = Modifier.weight(1f).onFocusChanged { },
                    label = { Text(text = stringResource(R.string.notes_label)) },
                    keyboardOptions =
                            KeyboardOptions.Default.copy(
                                    capitalization = KeyboardCapitalization.Sentences,
                                    keyboardType = KeyboardType.Text,
                                    imeAction = ImeAction.Done,
                            ),
                    keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }),
                    singleLine = false,
                    colors = colors,
            )
        }
    }

    // One card per reference location. Unlink does not call the presenter itself; it stores this
    // location in referenceToUnlink, which opens ConfirmUnlinkReferenceLocationDialog, and only
    // that dialog's confirm calls presenter.onUnlinkReference.
    @Composable
    private fun ReferenceLocationFormElement(
            referenceLocation: ReferenceLocation,
    ) {
        Card(
                modifier = Modifier.fillMaxWidth(),
                elevation = 3.dp,
        ) {
            Column(
                    modifier = Modifier.padding(SrPageStyle.linearLayoutPadding)
            ) {
                Row(
                        modifier = Modifier.fillMaxWidth(),
                ) {
                    // Section Title
                    Text(
                            text = stringResource(R.string.referenceLocation_label),
                            style = GarnoFenAppTheme.typography.content.title
                    )
                }

                // The explanation toggle below is remembered per card, so opening it on one
                // reference location leaves the other cards unchanged.
                Spacer(modifier = Modifier.height(8.dp))
                // What's This Link
                val showWhatsThis = remember { mutableStateOf(false) }
                Text(
                        text = stringResource(R.string.whats_this),
                        modifier =
                                Modifier.clickable(
                                        onClick = remember(showWhatsThis) {
                                            { showWhatsThis.value = !showWhatsThis.value }
                                        }
                                ),
                        color = GarnoFenAppTheme.colors.accent,
                        style = GarnoFenAppTheme.typography.content.body
                )
                Spacer(modifier = Modifier.height(fieldHeight))

                // The explanation animates in and out. Tapping the text itself hides it again, and
                // tapping the link toggles it either way.
                AnimatedVisibility(visible = showWhatsThis.value) {
                    Text(
                            text = stringResource(R.string.referenceLocation_whatsThis),
                            modifier =
                                    Modifier.padding(bottom = fieldHeight)
                                            .clickable { showWhatsThis.value = false }
                    )
                }

                // Address
                val addressText = remember(referenceLocation.address) {
                    // Recomputed only when the address object changes, not on each of the
                    // recompositions that the form's field edits cause.
                    referenceLocation.address.toDisplayString()
                }
                Text(
                        text = addressText,
                        modifier =
                                Modifier.fillMaxWidth()
                                        .background(
                                                GarnoFenAppTheme.colors.secondaryBackground,
                                                GarnoFenAppTheme.shapes.medium
                                        )
                                        .padding(SrPageStyle.linearLayoutPadding),
                        color = GarnoFenAppTheme.colors.onSecondaryBackground,
                        style = GarnoFenAppTheme.typography.content.body
                )
                Spacer(modifier = Modifier.height(fieldHeight))

                // Unlink Button
                Button(
                        onClick = { referenceToUnlink.value = referenceLocation },
                        modifier = Modifier.align(Alignment.End),
                        colors = ButtonDefaults.buttonColors(backgroundColor = GarnoFenAppTheme.colors.danger)
                ) { Text(text = stringResource(R.string.referenceLocation_unlink)) }
            }
        }
    }

    // ==========================================================
    // Compose: Form Sections
    // ==========================================================
    @Composable
    private fun DeleteButton() {
        // Only opens the confirm dialog; no delete happens until its confirm button calls the
        // presenter.
        Button(
                onClick = { showDeleteDialog.value = true },
                modifier =
                        Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(backgroundColor = GarnoFenAppTheme.colors.danger)
        ) { Text(text = stringResource(R.string.delete_saved_address)) }
    }

    // Plain text with no style of its own, unlike the card headers, which use the theme's title
    // style.
    @Composable
    private fun SectionTitle(label: String) {
        Text(
                text = label,
        )
    }

    // ========================================================================
    // Pure UI State Slot Reflectors
    // ========================================================================
    private fun onSavedAddressChanged(wo: TextState<ActiveManifestItem>) {
        // Closing all dialogs on every emission means a pending exit, delete or unlink
        // confirmation is withdrawn whenever the presenter publishes new state, including the
        // state that follows a confirmed delete or unlink.
        showExitDialog.value = false
        showDeleteDialog.value = false
        referenceToUnlink.value = null

        // Null fields and a null item both map to "" or the null TimeConstraint. The text fields
        // therefore never receive null, and hasChanges compares against the same defaults.
        addressState.value = wo
        // The wrapper itself is kept in addressState, and the unwrapped item is used for the field
        // copies below; both come from the same emission.
        val vs: ActiveManifestItem? = wo.asObject()

        aliasState.value = vs?.alias ?: ""
        addressLine1State.value = vs?.addressLine1 ?: ""
        addressLine2State.value = vs?.addressLine2 ?: ""
        postcodeState.value = vs?.postcode ?: ""
        // Replaces any local early or late time pick with the item's value, or with
        // TimeConstraint.none() when the item or its time commit is null.
        commitTimeState.value = vs?.timeCommit ?: TimeConstraint.none()
        phoneState.value = vs?.phoneNumber ?: ""
        contactNameState.value = vs?.contactName ?: ""
        notesState.value = vs?.notes ?: ""
    }

    // The pin is stored locally first, so the next SavedAddressPage and hasChanges see it even
    // before any emission. Only then is the presenter told and the map closed.
    override fun onPointSelected(point: GeoPoint) {
        mapPointState.value = TextState.asOptional(point)
        presenter.onLocationChanged(point)

        hideDropPinMap()
    }

    fun onTextEntryRequested() {
    }

    // Only hides the map, and mapPointState is left as it is, so closing without picking keeps any
    // earlier pin as the map's start point.
    override fun hideDropPinMap() {
        isMapVisible.value = false
    }

    // Copies the current constraint with only the early bound changed. For example, with no early
    // time and a late time of 17:00, choosing 09:00 gives 09:00 to 17:00; choosing null clears the
    // early bound and keeps 17:00.
    override fun onEarlyTimeChosen(time: LocalTime?) {
        val updated = commitTimeState.value.copy(earliestTime = time)
        commitTimeState.value = updated

        presenter.onTimeCommitChanged(updated)
    }

    // Mirror of onEarlyTimeChosen for the late bound; the early bound is carried over unchanged.
    override fun onLateTimeChosen(time: LocalTime?) {
        val updated = commitTimeState.value.copy(latestTime = time)
        commitTimeState.value = updated

        presenter.onTimeCommitChanged(updated)
    }

    // ========================================================================
    // Intents / Navigation
    // ========================================================================

    private fun fullAddress(): String {
        // Builds the label for the drop-pin map. With local lines "12 High St" and "Flat 3" it
        // returns "12 High St, Flat 3"; with only "Flat 3" it returns "Flat 3".
        val fvs = currentSavedAddress()
        val a1 = addressLine1State.value
        val a2 = addressLine2State.value

        val address = when {
            a1.isNotBlank() -> {
                if (a2.isNotBlank()) "$a1, $a2" else a1
            }
            a2.isNotBlank() -> a2
            // Reached only when both local lines are blank. It then falls back to the item's
            // stored lines, for example "1 Road" with a null second line gives "1 Road". With
            // nothing in either place the label is the fixed "Unknown Address".
            !fvs?.addressLine1.isNullOrBlank() -> {
                when {
                    !fvs?.addressLine2.isNullOrBlank() -> "${fvs?.addressLine1}, ${fvs?.addressLine2}"
                    else -> fvs?.addressLine1 ?: ""
                }
            }
            else -> "Unknown Address"
        }

        return address
    }

    // Null before the first emission or when the presenter emits an empty value, which is why
    // save, back and the map start point all check it.
    private fun currentSavedAddress(): ActiveManifestItem? {
        return addressState.value.asObject()
    }

    private fun requestExit() {
        showExitDialog.value = true
    }

    // Leaves it to the presenter to close the page; no local state is reset here.
    internal fun navigateBack() {
        presenter.onBackPressed()
    }

    // Save is ignored while no item has arrived, since the presenter would have nothing to save; a
    // warning is logged under the tag instead.
    private fun saveSavedAddress() {
        if (currentSavedAddress() != null) {
            presenter.onSavePressed()
        } else {
            Axe.warn("SAPC-SaE-noState")
        }
    }

    // With no item loaded there is nothing to lose, so back leaves at once. Otherwise the exit
    // dialog opens only if hasChanges reports edits.
    private fun onBackPressed() {
        val currentVs = currentSavedAddress()

        if (currentVs != null && hasChanges(currentVs)) {
            requestExit()
        } else {
            navigateBack()
        }
    }

    // Reports unsaved edits. An item that is unsaved, or flagged by the presenter as having
    // unsaved changes, always counts as changed. Otherwise the local text states are compared with
    // the item, with null item fields read as "". Postcode and commit time are not part of the
    // comparison: the presenter marks their edits unsaved.
    private fun hasChanges(vs: ActiveManifestItem): Boolean {
        // For example, a new item with isSaved false, or a saved one with hasUnsavedChanges true,
        // always counts as changed. A saved, clean item counts as changed only through a
        // mismatched field or a chosen pin.
        return when (vs.isSaved && !vs.hasUnsavedChanges) {
            false -> true
            // Field comparisons read the local mirrors, not the presenter. Alias, phone, contact
            // name, notes and address lines are echoed back through onSavedAddressChanged, so they
            // usually match the item unless an echo is still in flight.
            true -> (vs.alias ?: "") != aliasState.value ||
                    (vs.addressLine1 ?: "") != addressLine1State.value ||
                    (vs.addressLine2 ?: "") != addressLine2State.value ||
                    (vs.phoneNumber ?: "") != phoneState.value ||
                    (vs.contactName ?: "") != contactNameState.value ||
                    (vs.notes ?: "") != notesState.value ||
                    mapPointState.value.dirty
        }
    }

    // Ends the saved address subscription made in setup, and the drop-pin page made here.
    override fun cancel() {
        // Runs disposables.clear, which ends the subscription, and then clears the drop-pin page
        // that this controller owns.
        disposables.clear()
        dropPinOnMapPage.clear()
    }

    companion object {
        /**
         * The only way to build the controller; apply runs setup before the instance is returned.
         */
        fun create(
                fragmentHost: ChildFragmentRouter,
                presenter: SavedAddressPagePresenterInterface
        ): SavedAddressPageController = SavedAddressPageController(fragmentHost, presenter).apply { setup() }
    }

}

// The postcode's warning is its message.
private typealias WarningMessage = String

// The form's measures and colours: the field gap, the icons' tint and Material's text field colours.
private object FormStyle {
    /**
     * The form's gap height is the page style's small top padding.
     */
    fun getFieldHeight() = SrPageStyle.topSmallPadding
    fun getBorderColor() = Color(SrColorPalette.srOnSurface.toULong())
    @Composable
    fun textFieldColors() = TextFieldDefaults.textFieldColors()
}

// The optional entry and pin under the names this page reads them by.
private fun <T> TextState.Companion.asNull(): TextState<T> = empty()
private fun <T> TextState.Companion.asOptional(value: T): TextState<T> = of(value)
private fun <T> TextState<T>.asObject(): T? = value
/**
 * Presence alone counts as dirty: once any pin is set, this stays true even if the pin matches the
 * stored location.
 */
private val TextState<*>.dirty get() = isPresent
/**
 * The name is passed along as the subscription's tag, for example "SAPC-oVS" in setup.
 */
private fun <T> CommonObservable<T>.subscribeLogged(name: String, onNext: (T) -> Unit) = subscribeIgnoringErrors(name, onNext = onNext)
/**
 * The reference card shows the address's multi-line form as one text block.
 */
private fun ShortDisplayAddress.toDisplayString() = multiLineAddress

// The theme's colours under the names this page reads them by.
private val SrColorScheme.topBarContent get() = textOnContainer
private val SrColorScheme.secondaryBackground get() = inputBackground
private val SrColorScheme.onSecondaryBackground get() = textPrimary
private val SrColorScheme.danger get() = error

// The confirm dialog with an icon on its confirm button.
@Composable
private fun SrAlertDialog.Show(
        title: String,
        text: String,
        confirmText: String,
        onConfirm: () -> Unit,
        confirmIcon: Int,
        onDismiss: () -> Unit,
) = ConfirmActionWarningDialog(
        title = title,
        message = text,
        confirmButtonText = confirmText,
        onConfirmClick = onConfirm,
        confirmButtonIcon = confirmIcon,
        onCancelClick = onDismiss,
        onDismissListener = onDismiss,
)
