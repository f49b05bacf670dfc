/*
 * Shows a saved-address list from an AddressBookController as a Compose screen, with a filter box,
 * pull-to-refresh, tap-to-expand rows and a long-press multi-select mode that deletes the chosen
 * entries after a confirmation dialog. The page's own UI state lives in snapshot state fields on
 * the class: query text, expanded rows and selected rows keyed by entry id, plus the action-row
 * and dialog flags. The composables read these fields, so any write recomposes the parts that show
 * them. Data enters through AddressBookPageFrame as an optional AddressBookState, and each user
 * action leaves through the private controller extensions at the bottom, which give presenter
 * calls the page's names. Extension properties likewise map presenter entry and address fields to
 * the names the rows use.
 */
package com.garnofen.drive.android.flow.main.inventory.addressbook

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Checkbox
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.FabPosition
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHost
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp

import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import com.garnofen.drive.R
import com.garnofen.drive.androidcore.ui.compose.dialog.SrAlertDialog
import com.garnofen.drive.androidcore.ui.compose.style.SrPageStyle
import com.garnofen.drive.androidcore.ui.compose.widget.SrTextField
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import com.garnofen.drive.androidcore.ui.theme.contentColorOn

import app.core.AddressBookController
import app.core.AddressSummary as AddressBookEntry
import app.core.AddressBookState
import androidx.compose.material.CheckboxDefaults as CheckboxStyle
import androidx.compose.material.Card as ContentCard
import com.garnofen.drive.mpp.entity.manifest.model.ShortDisplayAddress
import app.core.OptionalValue
import app.core.Spacing
import app.core.TimeCommitLabels
import com.garnofen.drive.android.util.ui.UiUtils.convertResourceStringToString as resolveText

import app.core.TimeConstraint

/**
 * Holds one page's UI state for the life of the instance, so expansion, selection and query
 * survive recompositions but are not kept in the controller's state.
 */
class AddressBookPageScene(
    internal val controller: AddressBookController,
) {

    private val horizontalPadding = 16.dp

    private val isSelectionMode = mutableStateOf(false)
    /**
     * Read once when the scene is built; long presses consult this stored value, not the
     * controller, afterwards.
     */
    private val isSelectionEnabled = controller.isMultiSelectSupported()
    /**
     * A missing key reads as collapsed (getOrDefault false), so only rows that have been tapped
     * ever get an entry here.
     */
    private val expandedEntries = mutableStateMapOf<String, Boolean>()
    /**
     * The text field shows and edits this value; the same text seeds a new address search in
     * onAddAddressClicked and the controller query in submitSearch.
     */
    internal val searchQuery = mutableStateOf("")
    /**
     * Doubles as the multi-select flag: when true the delete row is shown and each row shows a
     * checkbox.
     */
    val isActionRowVisible = mutableStateOf(false)
    /**
     * Keyed by entry id, so selecting the same entry twice keeps one copy; the values are what the
     * delete dialog removes.
     */
    internal val selectedEntries = mutableStateMapOf<String, AddressBookEntry>()
    /**
     * Set by the delete button and cleared by the dialog's cancel or dismiss.
     */
    private val isDeleteDialogVisible = mutableStateOf(false)

    // Every entry is hidden when a query is typed and none matches it.
    private val AddressBookState.isAllEntriesFilteredOut: Boolean
        get() = entries.isEmpty() && searchQuery.value.isNotBlank()

    /**
     * Passes the current query, so the place search starts from what is already typed in the
     * filter box.
     */
    private fun onAddAddressClicked() {
        controller.addAddress(searchQuery.value)
    }

    /**
     * Collapses every row and returns the controller to the address book scene; the query text and
     * the selection are left as they are.
     */
    fun reset() {
        expandedEntries.clear()
        controller.reset()
    }

    /**
     * Closes the entry's details before reporting the tap to the controller through onEntryTapped.
     */
    private fun selectEntry(entryId: String) {
        setEntryExpanded(entryId, false)
        controller.selectEntry(entryId)
    }

    internal fun collapseEntry(entryId: String) = setEntryExpanded(entryId, false)

    /** The query box's search action: the typed query filters the list. */
    internal fun submitSearch() = controller.onQueryChanged(searchQuery.value)

    /**
     * Writing into the snapshot map recomposes only the rows that read this id.
     */
    private fun setEntryExpanded(entryId: String, expanded: Boolean) {
        expandedEntries[entryId] = expanded
    }

    /**
     * Top-level page: the dialog, when flagged, is composed beside the Scaffold, which supplies
     * the title bar with back navigation, the snackbar host and an add button shown only while the
     * controller allows adding.
     */
    @Composable
    fun AddressBookPageFrame(optViewState: OptionalValue<AddressBookState>) {
        if (isDeleteDialogVisible.value) {
            ConfirmDeleteSelectedAddressesDialog()
        }
        // Remembered so the snackbar host keeps its state across recompositions.
        val scaffoldState = rememberScaffoldState()
        Scaffold(
            scaffoldState = scaffoldState,
            topBar = {
                SrPageStyle.PageTopBar(
                    title = stringResource(R.string.addressBook_screenTitle),
                    onNavigateUp = { controller.onBackPressed() },
                )
            },
            snackbarHost = { SnackbarHost(scaffoldState.snackbarHostState) },
            floatingActionButton = {
                if (controller.canAddAddress()) {
                    FloatingActionButton(
                        onClick = { onAddAddressClicked() },
                        backgroundColor = GarnoFenAppTheme.colors.accent,
                    ) {
                        Icon(Icons.Filled.Add, contentDescription = null)
                    }
                }
            },
            floatingActionButtonPosition = FabPosition.End,
        ) {
            // An absent state becomes null here, which AddressBookPageContent turns into a loading
            // spinner.
            AddressBookPageContent(optViewState.orNull())
        }
    }

    /**
     * Null means no state has arrived yet; any non-null state shows the list, even when its
     * entries are empty.
     */
    @Composable
    fun AddressBookPageContent(viewState: AddressBookState?) {
        if (viewState != null) {
            AddressBookListContent(viewState)
        } else {
            EmptyPageContent()
        }
    }

    @Composable
    private fun EmptyPageContent() {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            CircularProgressIndicator()
        }
    }

    /**
     * isRefreshable returns true, so the list is wrapped in SwipeRefresh, whose pull gesture calls
     * refreshAddressBook.
     */
    @Composable
    private fun AddressBookListContent(viewState: AddressBookState) {
        if (controller.isRefreshable()) {
            // The indicator stays visible while the state reports isAwaitingRefresh, and is
            // rebuilt from that flag on each new state.
            SwipeRefresh(
                state = rememberSwipeRefreshState(viewState.isRefreshing),
                onRefresh = { controller.refresh() },
            ) {
                PageContent(viewState = viewState)
            }

        } else {
            PageContent(viewState = viewState)
        }
    }

    /**
     * Stacks the filter box, the animated delete row and the list, top to bottom, on the page
     * background.
     */
    @Composable
    private fun PageContent(viewState: AddressBookState) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(GarnoFenAppTheme.colors.background),
        ) {
            if (controller.isFilterEnabled()) {
                // isFilterEnabled returns true, so the query box is always shown.
                AddressQueryBox()
            }

            AnimatedVisibility(visible = isActionRowVisible.value) {
                MultiSelectActionRow()
            }

            // The filtered-out flag combines the state's empty entry list with the page's current
            // query.
            AddressBookList(viewState.isAllEntriesFilteredOut, viewState.entries)

        }
    }

    /**
     * Each keystroke updates the local text and sends the same text to the controller, so the list
     * filters as the user types.
     */
    @Composable
    fun AddressQueryBox() {
        Spacer(
            modifier = Modifier.padding(top = 12.dp),
        )

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = horizontalPadding),
            horizontalArrangement = Arrangement.Center,
        ) {
            SrTextField(
                value = searchQuery.value,
                modifier = Modifier.fillMaxWidth(),
                hint = stringResource(R.string.filter),
                singleLine = true,
                onValueChange = {
                    searchQuery.value = it
                    controller.onQueryChanged(it)
                },
                leadingIcon = { Icon(Icons.Filled.Search, contentDescription = null) },
                trailingIcon = {
                    if (!searchQuery.value.isNullOrBlank()) {
                        // Shown only for a non-blank query; it empties both the field and the
                        // controller's query together, so the two never disagree.
                        IconButton(
                            onClick = {
                                searchQuery.value = ""
                                controller.onQueryChanged("")
                            },
                        ) {
                            Icon(Icons.Filled.Close, contentDescription = null)
                        }
                    }
                },
                imeAction = ImeAction.Search,
            )
        }
    }

    /**
     * The delete button only opens the confirmation dialog; nothing is removed until the dialog is
     * confirmed.
     */
    @Composable
    fun MultiSelectActionRow() {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = horizontalPadding),
            horizontalArrangement = Arrangement.End,
        ) {
            Button(
                onClick = { isDeleteDialogVisible.value = true },
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = GarnoFenAppTheme.colors.primary,
                    contentColor = contentColorOn(GarnoFenAppTheme.colors.primary),
                ),
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_trash_alt),
                    contentDescription = null,
                    modifier = Modifier.size(14.dp),
                )
                Spacer(
                    modifier = Modifier.width(4.dp),
                )
                val deleteSelectedLabel = stringResource(R.string.delete_selected)
                // Rebuilt only when the selection size changes; with three entries selected the
                // label reads as the delete text followed by "(3)".
                val buttonText = remember(selectedEntries.size) {
                    "$deleteSelectedLabel (${selectedEntries.size})"
                }
                Text(
                    text = buttonText,
                )
            }
        }
    }

    /**
     * Title and message take the selection count as a format argument; confirming removes each
     * selected entry through removeEntry, and cancel or dismiss hides the dialog.
     */
    @Composable
    fun ConfirmDeleteSelectedAddressesDialog() {
        val selected = selectedEntries.values

        SrAlertDialog.Show(
            title = stringResource(
                R.string.savedAddress_confirmMultiDeleteDialog_title,
                selected.size
            ),
            message = stringResource(
                R.string.savedAddress_confirmMultiDeleteDialog_message,
                selected.size
            ),
            confirmText = stringResource(R.string.delete),
            onConfirm = {
                controller.onDeleteSelected(selected)
                selectedEntries.clear()
            },
            onCancel = { isDeleteDialogVisible.value = false },
        )
    }

    /**
     * An empty list shows a message instead of the LazyColumn; otherwise each entry becomes one
     * card.
     */
    @Composable
    fun AddressBookList(
        isAllEntriesFilteredOut: Boolean,
        addressBookEntries: List<AddressBookEntry>,
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(GarnoFenAppTheme.colors.background),
        ) {
            if (addressBookEntries.isEmpty()) {
                EmptyAddressBookScene(isAllEntriesFilteredOut)
            } else {
                LazyColumn(
                    modifier = Modifier.padding(SrPageStyle.pagePadding)
                ) {
                    items(addressBookEntries) { addressBookEntry ->
                        SavedAddressListItem(addressBookEntry)
                    }
                }
            }
        }
    }

    /**
     * Chooses between two messages: with entries empty and a query of "elm" it shows the
     * filtered-by-query text, and with an empty list and a blank query it shows the
     * no-saved-addresses text.
     */
    @Composable
    private fun EmptyAddressBookScene(isAllEntriesFilteredOut: Boolean) {
        val noSavedAddressMessage = if (isAllEntriesFilteredOut) {
            stringResource(R.string.addressBook_allResultsFilteredByQuery)
        } else {
            stringResource(R.string.addressBook_noSavedAddresses)
        }
        Column(
            modifier = Modifier.padding(SrPageStyle.pagePadding),
        ) {
            Spacer(
                modifier = Modifier.height(24.dp)
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
            ) {
                Text(
                    text = noSavedAddressMessage,
                )
            }
            Spacer(
                modifier = Modifier.height(24.dp)
            )
        }

    }

    /**
     * A tap flips the row's expansion; a long press toggles multi-select mode, ignored when
     * selection is not supported. For example, with the mode off, a long press on A turns it on
     * with {A} selected; a later long press on B turns it off and clears the selection without
     * adding B.
     */
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    private fun SavedAddressListItem(addressBookEntry: AddressBookEntry) {

        Spacer(
            modifier = Modifier.height(4.dp)
        )

        // Rows never tapped have no key and read as collapsed.
        val isDetailsExpanded = expandedEntries.getOrDefault(addressBookEntry.id, false)

        ContentCard(
            modifier = Modifier
                .fillMaxWidth()
                .combinedClickable(
                    enabled = true,
                    // A long click toggles multi-select mode and selects the pressed entry when entering it
                    onLongClick = {
                        if (isSelectionEnabled) {
                            isActionRowVisible.value = !isActionRowVisible.value
                            // The flag has already been flipped, so true here means the mode was
                            // just entered.
                            if (isActionRowVisible.value) {
                                selectedEntries[addressBookEntry.id] = addressBookEntry
                            } else {
                                selectedEntries.clear()
                            }
                        }
                    },
                    onClick = { setEntryExpanded(addressBookEntry.id, !isDetailsExpanded) },
                ),
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontalPadding),
            ) {
                SavedAddressContent(addressBookEntry, isDetailsExpanded)
            }
        }
    }

    /**
     * Lays out an optional selection checkbox beside the address text, the optional second line,
     * the time restriction, and the expandable actions and contact details.
     */
    @Composable
    fun SavedAddressContent(
        addressBookEntry: AddressBookEntry,
        isExpanded: Boolean,
    ) {
        val address = addressBookEntry.address

        Row {
            //-------- Checkbox --------
            AnimatedVisibility(visible = isActionRowVisible.value) {
                Column(
                    modifier = Modifier
                        .fillMaxHeight()
                        .padding(end = 4.dp),
                    verticalArrangement = Arrangement.Center,
                ) {
                    // Checked state comes from map membership, and toggling adds or removes the
                    // entry by id, so the checkbox and the delete count stay in step.
                    Checkbox(
                        checked = selectedEntries.containsKey(addressBookEntry.id),
                        onCheckedChange = { checked ->
                            if (checked) {
                                selectedEntries[addressBookEntry.id] = addressBookEntry
                            } else {
                                selectedEntries.remove(addressBookEntry.id)
                            }
                        },
                        colors = CheckboxStyle.colors(),
                    )
                }
            }

            // -------- Main text block --------
            Column {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    Text(
                        text = address.streetLine,
                        color = GarnoFenAppTheme.colors.textPrimary,
                        style = GarnoFenAppTheme.typography.title.bold,
                    )
                    // The check icon appears only for entries the presenter marks as geocoded.
                    if (addressBookEntry.isVerified) {
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Icon(
                                painter = painterResource(R.drawable.ic_check),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(12.dp)
                                    .align(Alignment.CenterVertically),
                                tint = GarnoFenAppTheme.colors.success,
                            )
                        }
                    }
                }
                val unitLevel = address.unitLevel
                val postalCode = address.postalCode
                // The second line appears only when a unit line or a postcode exists; the gap is
                // added only when both do, so a unit line of "Flat 2" with no postcode shows just
                // "Flat 2".
                if (unitLevel != null || postalCode != null) {
                    Row {
                        if (unitLevel != null) {
                            Text(
                                text = unitLevel,
                                color = GarnoFenAppTheme.colors.textSecondary,
                                style = GarnoFenAppTheme.typography.body.regular,
                            )
                        }
                        if (postalCode != null) {
                            if (unitLevel != null) {
                                Spacer(
                                    modifier = Modifier.padding(start = 8.dp)
                                )
                            }
                            Text(
                                text = postalCode,
                                color = GarnoFenAppTheme.colors.textSecondary,
                                style = GarnoFenAppTheme.typography.caption.regular,
                            )
                        }
                    }
                }

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    val timeRestriction = addressBookEntry.timeRestriction
                    // Only a set time restriction gets a row; its label comes from
                    // TimeCommitLabels and is turned into text by resolveText.
                    if (timeRestriction.isSet) {
                        SavedAddressInfoRow(
                            iconId = R.drawable.ic_time_lock,
                            valueText = resolveText(TimeRestrictionFormatter.format(timeRestriction)),
                        )
                    }
                }

                AnimatedVisibility(visible = isExpanded) {
                    // The Box lays the right-aligned buttons and the contact details column over
                    // the same area, with the details starting at the left edge.
                    Box(
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.End,
                        ) {
                            Column(
                                horizontalAlignment = Alignment.End,
                            ) {
                                // Selecting also collapses the row before the controller is told.
                                Button(
                                    onClick = { selectEntry(addressBookEntry.id) },
                                ) {
                                    Text(text = stringResource(R.string.select))
                                }
                                // The edit button is shown only when the controller's canEdit()
                                // allows it.
                                if (controller.isEntryEditable(addressBookEntry.id)) {
                                    Spacer(modifier = Modifier.height(Spacing.small))
                                    Button(
                                        onClick = { controller.editEntry(addressBookEntry) },
                                    ) {
                                        Text(text = stringResource(R.string.edit))
                                    }
                                }
                            }
                        }
                        // Phone, contact name and notes each get a row only when present, in that
                        // order.
                        Column {
                            val phone = addressBookEntry.phone
                            if (phone != null) {
                                SavedAddressInfoRow(R.drawable.ic_phone, phone)
                            }
                            val contactName = addressBookEntry.contactName
                            if (contactName != null) {
                                SavedAddressInfoRow(R.drawable.ic_person, contactName)
                            }
                            val notes = addressBookEntry.notes
                            if (notes != null) {
                                SavedAddressInfoRow(R.drawable.ic_notes_scroll, notes)
                            }
                        }
                    }
                }
            }
        }

    }

    @Composable
    private fun SavedAddressInfoRow(
        iconId: Int,
        valueText: String,
    ) {
        Row {
            // Size is applied before padding, so the 36dp box keeps 20dp for the glyph once the
            // 16dp end padding is taken.
            Icon(
                painter = painterResource(iconId),
                contentDescription = null,
                modifier = Modifier
                    .size(36.dp)
                    .padding(end = 16.dp),
                tint = InfoRowStyle.contentColor,
            )
            Text(
                text = valueText,
                modifier = Modifier.padding(top = 8.dp),
                color = InfoRowStyle.contentColor,
            )
        }
    }
}

// The page's names for what its controller, the address book presenter, offers.
private fun AddressBookController.isMultiSelectSupported() = canSelect()

// Adding starts from the place search (the typed query fills it); a place picked there opens a
// new entry's editor. enterAddressName(id) opens a saved entry's editor.
private fun AddressBookController.addAddress(query: String) = onSearchQueryChanged(query)

// Back to the address book's own scene: the presenter's router decides where that leads.
private fun AddressBookController.reset() = openAddressBook()

/**
 * Back navigation makes the same openAddressBook call as reset.
 */
private fun AddressBookController.onBackPressed() = openAddressBook()

private fun AddressBookController.selectEntry(entryId: String) = onEntryTapped(entryId)

private fun AddressBookController.canAddAddress() = canAddEntry()

// Every address book can be downloaded again (refreshAddressBook) and filtered by a query
// (updateAddressBookQuery).
private fun AddressBookController.isRefreshable() = true

private fun AddressBookController.isFilterEnabled() = true

private fun AddressBookController.refresh() = refreshAddressBook()

internal fun AddressBookController.onQueryChanged(query: String) = updateAddressBookQuery(query)

internal fun AddressBookController.deleteAddress(entryId: String) = removeEntry(entryId)

internal fun AddressBookController.editAddress(entryId: String) = enterAddressName(entryId)

/**
 * Makes one removeEntry call per entry, in collection order; an empty collection makes no calls.
 */
private fun AddressBookController.onDeleteSelected(entries: Collection<AddressBookEntry>) =
    entries.forEach { removeEntry(it.entryId) }

/**
 * Editability is decided by the controller's canEdit().
 */
private fun AddressBookController.isEntryEditable(entryId: String) = canEdit()

private fun AddressBookController.editEntry(entry: AddressBookEntry) = enterAddressName(entry.entryId)

private val AddressBookState.isRefreshing: Boolean
    get() = isAwaitingRefresh

// An address book row (the presenter's AddressSummary) under the page's names.
internal val AddressBookEntry.id: String
    get() = entryId

private val AddressBookEntry.address: ShortDisplayAddress
    get() = label

private val AddressBookEntry.isVerified: Boolean
    get() = isGeocoded

private val AddressBookEntry.timeRestriction: TimeConstraint
    get() = timeConstraint

private val AddressBookEntry.phone: String?
    get() = phoneNumber

private val ShortDisplayAddress.streetLine: String
    get() = line1

private val ShortDisplayAddress.unitLevel: String?
    get() = line2

private val ShortDisplayAddress.postalCode: String?
    get() = postcode

/** A time restriction as the row shows it. */
private object TimeRestrictionFormatter {
    fun format(restriction: TimeConstraint) = TimeCommitLabels.forCommit(restriction)
}

/** The colour of a row's contact details. */
private object InfoRowStyle {
    val contentColor
        /**
         * The getter is composable because theme colours are read from the composition.
         */
        @androidx.compose.runtime.Composable get() = GarnoFenAppTheme.colors.textSecondary
}

/**
 * Passes onCancel for both the cancel button and dismissal, so closing the dialog any way other
 * than confirming hides it.
 */
@androidx.compose.runtime.Composable
private fun SrAlertDialog.Show(
    title: String,
    message: String,
    confirmText: String,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
) = ConfirmActionWarningDialog(title, message, confirmText, onConfirm, onCancelClick = onCancel, onDismissListener = onCancel)
