/*
 * Drives the header-mapping step of a CSV file import as a Compose screen, where the user picks
 * which file column supplies each address, coordinate and optional delivery property. The
 * controller subscribes to the presenter's state on the main scheduler, copies each emission into
 * Compose state and rebuilds the grouped HeaderEntry lists the cards draw from. The page has two
 * steps switched by showProceedWarning: the location groups come first, then the optional group,
 * and the floating button first advances and then calls presenter.onProceed. Tapping a property
 * opens a filterable column picker that reports the chosen column through presenter.setMapping.
 * cancel() must be called to drop the state subscription.
 */
package com.garnofen.drive.android.flow.main.fileimport.page

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.ExtendedFloatingActionButton
import androidx.compose.material.FabPosition
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarHost
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.core.Spacing
import com.badoo.reaktive.observable.observeOn
import com.garnofen.drive.R
import com.garnofen.drive.android.flow.main.fileimport.widget.ConfirmExitFileImportDialogController
import com.garnofen.drive.android.flow.main.fileimport.widget.FileImportHelpPageController
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.garnofen.drive.androidcore.ui.compose.widget.SrTextField
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import com.garnofen.drive.androidcore.ui.theme.SrThemeColors
import com.garnofen.drive.mpp.flow.main.csvimport.header.HeaderMappingPresenter
import com.garnofen.drive.mpp.flow.main.csvimport.header.HeaderMappingViewState
import com.garnofen.drive.mpp.flow.main.csvimport.header.ManifestCsvHeaderProperty
import com.garnofen.drive.mpp.flow.main.csvimport.header.FileHeader
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors

import app.core.Cancellable
import com.badoo.reaktive.disposable.CompositeDisposable
import com.badoo.reaktive.disposable.plusAssign
import com.garnofen.drive.mpp.flow.main.csvimport.header.HeaderFieldItem as CsvHeader
import app.core.HeaderEntry
import app.core.HeaderGroups
import app.core.HeaderMappingPropertyGroup
import app.core.HeaderPropertyLabels
import com.garnofen.drive.mpp.flow.main.csvimport.header.IndexedHeaderValue as PreviewRow
import app.core.SchedulerProvider
import com.garnofen.drive.mpp.flow.main.csvimport.header.HeaderPreview

/**
 * Displays a UI for the user to associate header names in the preview data and specified variables
 */
class HeaderMappingPageController(
    private val schedulerProvider: SchedulerProvider,
    internal val presenter: HeaderMappingPresenter
) : Cancellable {
    /**
     * groupSpacing is the gap between a group's title row and its first entry; propertySpacing is
     * added after every entry, the last one included.
     */
    private val groupSpacing = 16.dp
    private val propertySpacing = 38.dp
    /**
     * Holds the single presenter-state subscription made in init; cancel() clears it.
     */
    private val disposables = CompositeDisposable()

    /**
     * Seeded synchronously from presenter.state so the first composition has a full view state
     * before the observable emits anything.
     */
    private val viewState = mutableStateOf(presenter.state)
    /**
     * Despite its name this flag selects the page's second step: when true the optional group, the
     * consignment instructions and an "Import" label are shown. When false the location groups and
     * a "Next" label are shown.
     */
    private val showProceedWarning = mutableStateOf(false)
    /**
     * Set by the checkbox and its label; cleared by back, by dismissing the dialog, and by either
     * dialog button.
     */
    internal val showFirstLineDialog = mutableStateOf(false)

    /**
     * While its showCategoryDialog flag is true, HeaderMapperPage shows the help page in place of
     * the whole scaffold.
     */
    private val helpPageController = FileImportHelpPageController(false)

    /**
     * This is filled from the seeded view state during init and refreshed by updateHeaderGroups
     * on each emission. The scaffold content reads it with a non-null assertion.
     */
    private val headerGroupsViewState by lazy { mutableStateOf<HeaderGroups?>(null) }
    /**
     * A non-null value opens HeaderSelectionDialog for that property and null closes it; the
     * label, the field and the search icon of each entry all set it.
     */
    private var selectedProperty = mutableStateOf<ManifestCsvHeaderProperty?>(null)

    /**
     * Shown from the last branch of onBackClicked; confirming hands navigation to
     * presenter.navigateToHeaderMapping().
     */
    private val confirmExitController = ConfirmExitFileImportDialogController(
        onConfirm = { presenter.navigateToHeaderMapping() }
    )

    /**
     * updateHeaderGroups must run before the first composition because the scaffold content
     * asserts headerGroupsViewState is non-null; seeding it from presenter.state here keeps that
     * true even if the stream has not emitted yet.
     */
    init {
        updateHeaderGroups(viewState.value)
        // observeOn(main) keeps every write to the Compose state holders below on the main thread.
        disposables += presenter
            .observeState()
            .observeOn(schedulerProvider.main())
            .subscribeIgnoringErrors(name = "HMPC-VS",
                onNext = {
                    viewState.value = it
                    updateHeaderGroups(it)

                    // leave the consignment step once proceeding is no longer possible
                    if (!it.canProceed) {
                        // The floating button disappears when canProceed is false, so the page
                        // drops back to the location step rather than leaving the user on the
                        // optional step with no way forward.
                        showProceedWarning.value = false
                    }
                }
            )
    }

    /**
     * Builds one HeaderEntry per mapped property from the view state's header name and preview,
     * then assembles four groups by looking entries up by key. Group order comes from each
     * listOfNotNull call, not from map insertion. Keys never inserted, such as SERVICE_TYPE,
     * return null and are dropped. An unmapped property still gets an entry with headerName null,
     * which the field shows as an empty string.
     */
    private fun updateHeaderGroups(viewState: HeaderMappingViewState) {
        val headerMap = LinkedHashMap<ManifestCsvHeaderProperty, HeaderEntry>()

        // A null preview hides the preview block for this entry in HeaderProperty, while a
        // non-null preview with no rows shows the empty-preview warning.
        ManifestCsvHeaderProperty.FULL_ADDRESS.let {
            headerMap[it] = HeaderEntry(
                property = it,
                label = HeaderPropertyLabels.labelFor(it),
                headerName = viewState.fullAddressHeader?.name,
                preview = viewState.fullAddressPreview
            )
        }

        ManifestCsvHeaderProperty.ADDRESS_LINE_1.let {
            headerMap[it] = HeaderEntry(
                property = it,
                label = HeaderPropertyLabels.labelFor(it),
                headerName = viewState.addressLine1Header?.name,
                preview = viewState.addressLine1Preview
            )
        }
        ManifestCsvHeaderProperty.ADDRESS_LINE_2.let {
            headerMap[it] = HeaderEntry(
                property = it,
                label = HeaderPropertyLabels.labelFor(it),
                headerName = viewState.addressLine2Header?.name,
                preview = viewState.addressLine2Preview
            )
        }
        ManifestCsvHeaderProperty.ADDRESS_LINE_3.let {
            headerMap[it] = HeaderEntry(
                property = it,
                label = HeaderPropertyLabels.labelFor(it),
                headerName = viewState.addressLine3Header?.name,
                preview = viewState.addressLine3Preview
            )
        }
        ManifestCsvHeaderProperty.CITY.let {
            headerMap[it] = HeaderEntry(
                property = it,
                label = HeaderPropertyLabels.labelFor(it),
                headerName = viewState.cityHeader?.name,
                preview = viewState.cityPreview
            )
        }
        ManifestCsvHeaderProperty.POSTCODE.let {
            headerMap[it] = HeaderEntry(
                property = it,
                label = HeaderPropertyLabels.labelFor(it),
                headerName = viewState.postcodeHeader?.name,
                preview = viewState.postcodePreview
            )
        }
        ManifestCsvHeaderProperty.LATITUDE.let {
            headerMap[it] = HeaderEntry(
                property = it,
                label = HeaderPropertyLabels.labelFor(it),
                headerName = viewState.latitudeHeader?.name,
                preview = viewState.latitudePreview
            )
        }
        ManifestCsvHeaderProperty.LONGITUDE.let {
            headerMap[it] = HeaderEntry(
                property = it,
                label = HeaderPropertyLabels.labelFor(it),
                headerName = viewState.longitudeHeader?.name,
                preview = viewState.longitudePreview
            )
        }
        ManifestCsvHeaderProperty.TRACKING_NUMBER.let {
            headerMap[it] = HeaderEntry(
                property = it,
                label = HeaderPropertyLabels.labelFor(it),
                headerName = viewState.trackingNumberHeader?.name,
                preview = viewState.trackingNumberPreview
            )
        }
        ManifestCsvHeaderProperty.CONTACT_NAME.let {
            headerMap[it] = HeaderEntry(
                property = it,
                label = HeaderPropertyLabels.labelFor(it),
                headerName = viewState.contactNameHeader?.name,
                preview = viewState.contactNamePreview
            )
        }
        ManifestCsvHeaderProperty.PHONE_NUMBER.let {
            headerMap[it] = HeaderEntry(
                property = it,
                label = HeaderPropertyLabels.labelFor(it),
                headerName = viewState.phoneNumberHeader?.name,
                preview = viewState.phoneNumberPreview
            )
        }
        ManifestCsvHeaderProperty.NOTES.let {
            headerMap[it] = HeaderEntry(
                property = it,
                label = HeaderPropertyLabels.labelFor(it),
                headerName = viewState.notesHeader?.name,
                preview = viewState.notesPreview
            )
        }
        ManifestCsvHeaderProperty.COMMIT_TIME_EARLY.let {
            headerMap[it] = HeaderEntry(
                property = it,
                label = HeaderPropertyLabels.labelFor(it),
                headerName = viewState.commitTimeEarlyHeader?.name,
                preview = viewState.commitTimeEarlyPreview
            )
        }
        ManifestCsvHeaderProperty.COMMIT_TIME_LATE.let {
            headerMap[it] = HeaderEntry(
                property = it,
                label = HeaderPropertyLabels.labelFor(it),
                headerName = viewState.commitTimeLateHeader?.name,
                preview = viewState.commitTimeLatePreview
            )
        }
        val fullAddressGroup = HeaderMappingPropertyGroup(
            groupName = R.string.fileImport_headerMapping_group_fullAddress,
            entries = listOfNotNull(
                headerMap[ManifestCsvHeaderProperty.FULL_ADDRESS]
            ),
            isTickShown = viewState.isFullAddressMapped
        )
        val addressDetailsGroup = HeaderMappingPropertyGroup(
            groupName = R.string.fileImport_headerMapping_group_addressDetails,
            entries = listOfNotNull(
                headerMap[ManifestCsvHeaderProperty.ADDRESS_LINE_1],
                headerMap[ManifestCsvHeaderProperty.ADDRESS_LINE_2],
                headerMap[ManifestCsvHeaderProperty.ADDRESS_LINE_3],
                headerMap[ManifestCsvHeaderProperty.CITY],
                headerMap[ManifestCsvHeaderProperty.POSTCODE]
            ),
            isTickShown = viewState.isAddressDetailsMapped
        )
        // The tick needs both latitude and longitude headers to be non-null, per the
        // isCoordinatesMapped extension; one of the two alone leaves it off.
        val coordinatesGroup = HeaderMappingPropertyGroup(
            groupName = R.string.fileImport_headerMapping_group_coordinates,
            entries = listOfNotNull(
                headerMap[ManifestCsvHeaderProperty.LATITUDE],
                headerMap[ManifestCsvHeaderProperty.LONGITUDE]
            ),
            isTickShown = viewState.isCoordinatesMapped
        )
        // service and dwell type have no entries in the map, so they drop out of the list
        val optionalGroup = HeaderMappingPropertyGroup(
            groupName = R.string.fileImport_headerMapping_group_optionalDetails,
            entries = listOfNotNull(
                headerMap[ManifestCsvHeaderProperty.TRACKING_NUMBER],
                headerMap[ManifestCsvHeaderProperty.PHONE_NUMBER],
                headerMap[ManifestCsvHeaderProperty.CONTACT_NAME],
                headerMap[ManifestCsvHeaderProperty.NOTES],
                headerMap[ManifestCsvHeaderProperty.SERVICE_TYPE],
                headerMap[ManifestCsvHeaderProperty.DWELL_TYPE],
                headerMap[ManifestCsvHeaderProperty.COMMIT_TIME_EARLY],
                headerMap[ManifestCsvHeaderProperty.COMMIT_TIME_LATE]
            ),
            isTickShown = false
        )
        // One write per emission replaces all four groups together, so the content lambda never
        // sees groups built from two different view states.
        headerGroupsViewState.value = HeaderGroups(
            fullAddress = fullAddressGroup,
            addressDetails = addressDetailsGroup,
            coordinates = coordinatesGroup,
            optional = optionalGroup
        )
    }

    /**
     * Entry composable for the page. BackHandler is always enabled, so system back goes through
     * the same onBackClicked chain as the toolbar arrow.
     */
    @Composable
    fun HeaderMapperPage() {
        val scaffoldState = rememberScaffoldState()

        // Capture request to come back
        BackHandler(true) {
            onBackClicked()
        }

        // Composed on every pass; the controller itself decides whether the exit confirmation is
        // visible.
        confirmExitController.ConditionalConfirmExitFileImportDialog()
        // The first-line dialog is composed alongside the scaffold and reads the latest view
        // state, so its labels follow the current hasNamedHeaders value.
        if (showFirstLineDialog.value) {
            val viewState = this.viewState.value
            ToggleFirstLineHeaderDialog(
                isCurrentlyNamedHeaders = viewState.hasNamedHeaders,
                firstRowAsMessage = viewState.firstRowAsMessage
            )
        }

        // The help page replaces the scaffold rather than overlaying it, so the mapping content
        // leaves composition while help is open.
        if (helpPageController.showCategoryDialog.value) {
            helpPageController.FileImportHelpPage()
        } else {
            HeaderMappingScaffold(scaffoldState)
        }
    }

    @Composable
    private fun HeaderMappingScaffold(scaffoldState: ScaffoldState) {
        // Both state holders are read at the top so the whole scaffold, including the floating
        // button label, recomposes when either changes; the content lambda then relies on
        // headerGroupsViewState having been filled in init.
        val viewState = this.viewState.value
        val isConsignmentDetailsVisible = showProceedWarning.value
        Scaffold(
            scaffoldState = scaffoldState,
            topBar = {
                TopAppBar(
                    title = { Text(stringResource(R.string.fileImport_headerMapping_headingText)) },
                    backgroundColor = GarnoFenAppTheme.colors.background,
                    contentColor = GarnoFenAppTheme.colors.onSurface,
                    elevation = 0.dp,
                    navigationIcon = {
                        IconButton(
                            onClick = { onBackClicked() }) {
                            Icon(painterResource(R.drawable.ic_back), null)
                        }
                    },
                    actions = {
                        IconButton(onClick = { helpPageController.showCategoryDialog.value = true }) {
                            Icon(Icons.Outlined.Info, null)
                        }
                    }
                )
            },
            snackbarHost = { SnackbarHost(scaffoldState.snackbarHostState) },
            floatingActionButton = {
                if (viewState.canProceed) {
                    // Shown only when canProceed; with canProceed true and showProceedWarning
                    // false the label reads "Next", and after that first tap it reads "Import".
                    ExtendedFloatingActionButton(
                        text = { Text(if (isConsignmentDetailsVisible) "Import" else "Next") },
                        onClick = { onProceedClicked() }
                    )
                }
            },
            floatingActionButtonPosition = FabPosition.Center,
            content = {
                val headerGroups = headerGroupsViewState.value
                val propertyToSearchFor = selectedProperty.value
                PageContent(viewState, headerGroups!!, isConsignmentDetailsVisible, propertyToSearchFor)
            }
        )
    }

    /**
     * Two-tap flow: the first tap only switches to the optional step; the second tap, with the
     * flag already true, asks the presenter to proceed. If canProceed turns false in between, init
     * resets the flag and the flow starts over.
     */
    private fun onProceedClicked() {
        if (showProceedWarning.value.not()) {
            showProceedWarning.value = true
        } else {
            presenter.onProceed()
        }
    }

    /**
     * Back closes the innermost layer first: the first-line dialog, then the optional step, and
     * only then the exit confirmation. Example: on the optional step with the dialog open, three
     * presses close the dialog, return to the location step, then ask to exit.
     */
    internal fun onBackClicked() {
        when {
            showFirstLineDialog.value -> {
                showFirstLineDialog.value = false
            }
            showProceedWarning.value -> {
                showProceedWarning.value = false
            }
            else -> {
                confirmExitController.show()
            }
        }
    }


    /**
     * Lays out a vertically scrolling column with an optional error banner, the header-row
     * checkbox, the instructions and the property groups, and overlays the column picker inside
     * the same Box when a property is selected.
     */
    @Composable
    fun PageContent(
        viewState: HeaderMappingViewState,
        headerGroups: HeaderGroups,
        isConsignmentGroupShowing: Boolean,
        propertyToSearchFor: ManifestCsvHeaderProperty?
    ) {
        val scrollState = rememberScrollState()
        Box(Modifier.fillMaxSize()) {
            Column(
                Modifier
                    .verticalScroll(scrollState)
                    .padding(bottom = Spacing.Default)
                    .fillMaxHeight()
                    .fillMaxWidth()
            ) {
                // The error block and its 24dp spacer exist only when the view state carries a
                // message; the theme colour is a packed value converted through toULong for Color.
                viewState.errorMessage?.let {
                    Spacer(Modifier.height(24.dp))
                    Text(
                        text = it.resolve(),
                        color = Color(SrThemeColors.srError.toULong()),
                        style = GarnoFenAppTheme.typography.heading.bold
                    )
                }
                Spacer(modifier = Modifier.height(8.dp))
                Column(Modifier.padding(horizontal = Spacing.Default)) {
                    FirstRowIsHeadersSection(viewState.hasNamedHeaders)
                    Instructions(isConsignmentGroupShowing = isConsignmentGroupShowing)
                    Spacer(Modifier.height(16.dp))
                    FilePropertiesList(headerGroups, isConsignmentGroupShowing)
                }
            }

            // availableHeaders keeps only the CsvHeader elements of availableFileHeaders, so the
            // picker lists just those.
            if (propertyToSearchFor != null) {
                HeaderSelectionDialog(
                    propertyToSearchFor = propertyToSearchFor,
                    availableHeaders = viewState.availableHeaders
                )
            }
        }
    }

    @Composable
    private fun Instructions(isConsignmentGroupShowing: Boolean) {
        Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth()) {
            Icon(
                imageVector = Icons.Outlined.Info,
                contentDescription = "",
                tint = GarnoFenAppTheme.colors.iconTint
            )
            Spacer(modifier = Modifier.width(Spacing.Default))
            Text(
                text = when {
                    // The consignment text goes with the optional step and the location text with
                    // the first step, following the same flag as the floating button.
                    isConsignmentGroupShowing -> stringResource(R.string.fileImport_headerMapping_consignmentInstructions)
                    else -> stringResource(R.string.fileImport_headerMapping_locationInstructions)
                },
                color = GarnoFenAppTheme.colors.textSecondary,
                style = GarnoFenAppTheme.typography.caption.regular
            )
        }
    }

    /**
     * Full-screen column picker for one property. The filter text and filtered list are remembered
     * inside the dialog, so they are dropped when selectedProperty returns to null and a reopened
     * picker starts unfiltered. The back row, the back icon and a platform dismiss all close it
     * without changing any mapping.
     */
    @Composable
    fun HeaderSelectionDialog(propertyToSearchFor: ManifestCsvHeaderProperty, availableHeaders: List<CsvHeader>) {
        fullScreenDialog(onDismiss = { dismissHeaderSelection() }) {
            Column(Modifier.fillMaxSize().padding(8.dp)) {
                Spacer(Modifier.padding(top = 8.dp))
                Row(
                    Modifier.clickable { dismissHeaderSelection() },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    IconButton(onClick = { dismissHeaderSelection() }) {
                        Icon(painterResource(R.drawable.ic_back), null)
                    }
                    Text(
                        modifier = Modifier.padding(start = Spacing.Default),
                        text = HeaderPropertyLabels.labelFor(propertyToSearchFor)
                    )
                }

                var filterText by remember { mutableStateOf("") }
                var filteredHeaders by remember { mutableStateOf(availableHeaders) }
                // Each edit re-filters the full header list by case-insensitive substring.
                // Example: "post" keeps "Postcode" and "POST_TOWN"; an empty filter keeps every
                // header because contains("") is true.
                SrTextField(
                    value = filterText,
                    onValueChange = {
                        filterText = it
                        filteredHeaders = availableHeaders.filter { header -> header.name.contains(it, ignoreCase = true) }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                        .padding(horizontal = Spacing.Default),
                    leadingIcon = { Icon(Icons.Default.Search, null) },
                    trailingIcon = {
                        if (filterText.isNotEmpty()) {
                            // Clearing resets both the text and the list together, so the list
                            // never shows a filter that is no longer in the field.
                            IconButton(onClick = {
                                filterText = ""
                                filteredHeaders = availableHeaders
                            }) {
                                Icon(Icons.Default.Clear, null)
                            }
                        }
                    },
                    singleLine = true,
                    shape = GarnoFenAppTheme.shapes.small
                )
                Spacer(Modifier.height(16.dp))

                // Only the filtered headers are offered, so a filter that matches nothing leaves
                // an empty list.
                FileHeaderList(propertyToSearchFor, filteredHeaders)
            }
        }
    }

    /**
     * Nulling the selection removes HeaderSelectionDialog from PageContent on the next
     * recomposition.
     */
    private fun dismissHeaderSelection() {
        selectedProperty.value = null
    }

    // The page's actions under the names its header list and help lambdas (ActionClickAction,
    // FabClickAction, SelectHeaderAction, ClearSelectionAction) call them by.
    internal fun getMappingRouter() = this
    /**
     * Returns the controller itself, as getMappingRouter does.
     */
    internal fun getMappingViewModel() = this
    internal fun openHelp() { helpPageController.showCategoryDialog.value = true }
    internal fun saveMapping() = onProceedClicked()
    internal fun hideHeaderList() = dismissHeaderSelection()
    /**
     * Forwards straight to the presenter; a null columnName is passed through unchanged.
     */
    internal fun setColumnMapping(property: ManifestCsvHeaderProperty, columnName: FileHeader?) = presenter.setMapping(property, columnName)

    // The preview rows as HeaderPreviewContentLambda draws them.
    @Composable
    internal fun drawPreviewRow(row: PreviewRow) = RowPreview(row)

    /**
     * Gives outside callers a way to draw the private empty-preview warning through a controller
     * instance.
     */
    companion object {
        @Composable
        internal fun drawEmptyPreview(controller: HeaderMappingPageController) = controller.EmptyRowPreview()
    }

    /**
     * Draws one group as a card: the title, with a check icon when isTickShown is true, then each
     * entry followed by a propertySpacing gap.
     */
    @Composable
    private fun HeaderPropertyGroupSection(propertyGroup: HeaderMappingPropertyGroup) {
        Card(modifier = Modifier.fillMaxWidth(), elevation = 3.dp) {
            Column(Modifier.padding(Spacing.Default)) {
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = stringResource(propertyGroup.groupName),
                        style = GarnoFenAppTheme.typography.heading.bold
                    )
                    if (propertyGroup.isTickShown) {
                        Spacer(Modifier.width(8.dp))
                        Icon(
                            painterResource(R.drawable.ic_check_circle_black_24),
                            null,
                            Modifier.size(20.dp),
                            tint = GarnoFenAppTheme.colors.success
                        )
                    }
                }
                Spacer(Modifier.height(groupSpacing))

                for (entry in propertyGroup.entries) {
                    HeaderProperty(entry as HeaderEntry)
                    Spacer(Modifier.height(propertySpacing))
                }
            }
        }
    }

    /**
     * The text field is disabled and ignores edits, so it only displays the mapped column name;
     * changes go through the picker opened by tapping the label, the field or the search icon.
     */
    @Composable
    private fun HeaderProperty(entry: HeaderEntry) {
        Text(
            modifier = Modifier.clickable { this@HeaderMappingPageController.selectedProperty.value = entry.property },
            text = entry.label,
            color = GarnoFenAppTheme.colors.textSecondary,
            style = GarnoFenAppTheme.typography.body.medium
        )
        Spacer(Modifier.padding(top = 2.dp))
        SrTextField(
            value = entry.headerName ?: "",
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .clickable { this@HeaderMappingPageController.selectedProperty.value = entry.property },
            onValueChange = { },
            trailingIcon = {
                IconButton(onClick = { this@HeaderMappingPageController.selectedProperty.value = entry.property }) {
                    Icon(Icons.Default.Search, null)
                }
            },
            textStyle = GarnoFenAppTheme.typography.input.small,
            enabled = false
        )
        // Preview rows appear only when the view state supplied a preview for this property.
        entry.preview?.let {
            PreviewData(it.rows)
        }
    }

    /**
     * Shows the preview label and a horizontally scrollable box of rows, or the empty-preview
     * warning when the preview has no rows.
     */
    @Composable
    fun PreviewData(rows: List<PreviewRow>) {
        val scrollState = rememberScrollState()
        Spacer(Modifier.height(16.dp))
        Text(
            text = stringResource(R.string.fileImport_headerMapping_preview_label),
            color = Color.Gray,
            style = GarnoFenAppTheme.typography.input.small
        )
        Surface(
            shape = GarnoFenAppTheme.shapes.medium,
            color = GarnoFenAppTheme.colors.surface,
            elevation = 0.dp
        ) {
            Column(Modifier.horizontalScroll(scrollState).padding(8.dp)) {
                if (rows.isEmpty()) {
                    EmptyRowPreview()
                } else {
                    rows.forEach { RowPreview(it) }
                }
            }
        }
    }

    /**
     * Prints the row number with a "#" prefix, then the value on one line. Example: index 3 with
     * value "12 High St" shows "#3" followed by "12 High St"; the index is shown as stored,
     * without any offset.
     */
    @Composable
    fun RowPreview(row: PreviewRow) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = "#${row.rowNumber}",
                style = GarnoFenAppTheme.typography.caption.regular
            )
            Spacer(Modifier.width(6.dp))
            Text(
                text = row.text,
                color = Color.Gray,
                maxLines = 1,
                style = GarnoFenAppTheme.typography.caption.regular
            )
        }
    }

    /**
     * Warning shown when a mapped column has a preview with no rows.
     */
    @Composable
    private fun EmptyRowPreview() {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(
                painterResource(R.drawable.ic_warning_triangle),
                null,
                Modifier.size(17.dp),
                tint = GarnoFenAppTheme.colors.warning
            )
            Spacer(Modifier.width(8.dp))
            Text(
                text = stringResource(R.string.fileImport_headerMapping_preview_emptyMessage),
                color = GarnoFenAppTheme.colors.textSecondary,
                style = GarnoFenAppTheme.typography.body.regular
            )
        }
    }

    /**
     * On the optional step only the optional group is shown. Otherwise the three location groups
     * are shown separated by "OR" dividers, and the floating button is offered once
     * isAddressMappingValid holds.
     */
    @Composable
    fun FilePropertiesList(headerGroups: HeaderGroups, isConsignmentGroupVisible: Boolean) {
        if (isConsignmentGroupVisible) {
            HeaderPropertyGroupSection(headerGroups.optional)
        } else {
            HeaderPropertyGroupSection(headerGroups.fullAddress)
            PropertyGroupDivider()
            HeaderPropertyGroupSection(headerGroups.addressDetails)
            PropertyGroupDivider()
            HeaderPropertyGroupSection(headerGroups.coordinates)
        }
    }


    /**
     * Fixed "OR" label with 22dp of space above and below.
     */
    @Composable
    fun PropertyGroupDivider() {
        Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
            Spacer(Modifier.height(22.dp))
            Text(
                "OR",
                color = GarnoFenAppTheme.colors.textSecondary,
                style = GarnoFenAppTheme.typography.body.bold
            )
            Spacer(Modifier.height(22.dp))
        }
    }

    /**
     * Tapping a header maps the property to that header's fileHeader first and then closes the
     * picker; the field updates only when the presenter emits the new state.
     */
    @Composable
    fun FileHeaderList(propertyToSelectFor: ManifestCsvHeaderProperty, headers: List<CsvHeader>) {
        LazyColumn {
            items(headers) { header ->
                Text(
                    text = header.name,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            presenter.setMapping(propertyToSelectFor, header.fileHeader)
                            dismissHeaderSelection()
                        }
                        .padding(vertical = 8.dp)
                )
            }
        }
    }

    /**
     * The checkbox shows the view state's value and never flips itself: tapping the box or the
     * label only opens the confirmation dialog, and the tick changes after the presenter emits.
     */
    @Composable
    private fun FirstRowIsHeadersSection(isNamedHeaders: Boolean) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.fillMaxWidth()
        ) {
            Checkbox(
                checked = isNamedHeaders,
                onCheckedChange = { showFirstLineDialog.value = true },
                colors = CheckboxDefaults.colors(
                    checkedColor = GarnoFenAppTheme.colors.accent
                )
            )
            Spacer(Modifier.padding(start = 8.dp))
            Text(
                "First row is column names",
                modifier = Modifier.clickable { showFirstLineDialog.value = true },
                style = GarnoFenAppTheme.typography.heading.medium
            )
        }
        Spacer(Modifier.padding(top = 16.dp))
    }


    /**
     * The primary button closes the dialog and asks the presenter to invert the current header-row
     * setting; the secondary button only closes it. Button and title text follow the current
     * value. The body shows firstRowAsMessage only while the first row is used as names, and is
     * empty otherwise.
     */
    @Composable
    private fun ToggleFirstLineHeaderDialog(isCurrentlyNamedHeaders: Boolean, firstRowAsMessage: String) {
        val scrollState = rememberScrollState()
        AlertDialog(
            onDismissRequest = { showFirstLineDialog.value = false },
            buttons = {
                Column(
                    Modifier.padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Button(
                        onClick = {
                            showFirstLineDialog.value = false
                            presenter.setHasHeaderRow(!isCurrentlyNamedHeaders)
                        },
                        modifier = Modifier.fillMaxWidth(),
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = GarnoFenAppTheme.colors.success
                        ),
                    ) {
                        Text(if (isCurrentlyNamedHeaders) "Use first line as data" else "Use first line as names")
                    }
                    Spacer(Modifier.height(8.dp))
                    Button(
                        onClick = { showFirstLineDialog.value = false },
                        modifier = Modifier.fillMaxWidth(),
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = GarnoFenAppTheme.colors.surface
                        )
                    ) {
                        Text(if (isCurrentlyNamedHeaders) "Keep first line as names" else "Keep first line as data")
                    }
                }
            },
            title = {
                Text(if (isCurrentlyNamedHeaders) "First line is used as names" else "First line is used as data")
            },
            text = {
                Text(
                    text = if (isCurrentlyNamedHeaders) firstRowAsMessage else "",
                    modifier = Modifier.verticalScroll(scrollState)
                )
            }
        )
    }


    /**
     * Clearing the composite disposes the state subscription, so no further emissions reach this
     * controller's Compose state.
     */
    override fun cancel() {
        disposables.clear()
    }

    /**
     * A dialog whose surface spans the screen's width (the source form of SrDialog's
     * fullScreenDialog).
     */
    @Composable
    private fun fullScreenDialog(onDismiss: () -> Unit, content: @Composable () -> Unit) {
        // usePlatformDefaultWidth = false lets the dialog surface span the screen width rather
        // than the platform's default dialog width.
        Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
            Surface(Modifier.fillMaxWidth(), color = GarnoFenAppTheme.colors.surface) { content() }
        }
    }
}

// The view state's and presenter's written names, as this page reads them. The FAB is offered once
// any address mapping is valid; the presenter explains when it still can't proceed.
private val HeaderMappingViewState.canProceed: Boolean get() = isAddressMappingValid
/**
 * The remaining extensions rename view-state fields to the names this page reads, without changing
 * their values.
 */
private val HeaderMappingViewState.hasNamedHeaders: Boolean get() = isNamedHeaders
private val HeaderMappingViewState.isFullAddressMapped: Boolean get() = isFullAddressMappingSufficient
private val HeaderMappingViewState.isAddressDetailsMapped: Boolean get() = isAddressLinesMappingSufficient
/**
 * True only when both coordinate headers are mapped; this drives the coordinates tick.
 */
private val HeaderMappingViewState.isCoordinatesMapped: Boolean get() = latitudeHeader != null && longitudeHeader != null
private val HeaderMappingViewState.commitTimeEarlyHeader: CsvHeader? get() = earlyCommitTimeHeader
private val HeaderMappingViewState.commitTimeEarlyPreview: HeaderPreview? get() = earlyCommitTimePreview
private val HeaderMappingViewState.commitTimeLateHeader: CsvHeader? get() = lateCommitTimeHeader
private val HeaderMappingViewState.commitTimeLatePreview: HeaderPreview? get() = lateCommitTimePreview
/**
 * filterIsInstance drops any available header that is not a CsvHeader, so the picker can be
 * shorter than availableFileHeaders.
 */
private val HeaderMappingViewState.availableHeaders: List<CsvHeader> get() = availableFileHeaders.filterIsInstance<CsvHeader>()
private val CsvHeader.name: String get() = label
internal val CsvHeader.value: FileHeader get() = fileHeader
private val HeaderPreview.rows: List<PreviewRow> get() = values
/**
 * The stored index is shown as-is in RowPreview.
 */
private val PreviewRow.rowNumber: Int get() = index
private val PreviewRow.text: String get() = value
