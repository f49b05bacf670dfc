/*
 * Drives a Compose screen for fixing the location of one imported row. The user can search for a
 * place, tap part of the original address or use autofill to fill the query, or switch to a map
 * and drop a pin. The presenter's view state is observed on the main scheduler and copied into
 * `placeLookupState`. Every composable reads that state along with `searchQueryState` and
 * `isDropPinOnMap`, so a presenter emission or a local write recomposes the page.
 * `RefineRowGeocodePage` has to compose before the chevron can animate, because it stores the
 * coroutine scope; `cancel` ends the subscription and clears the map controller.
 */
package com.garnofen.drive.android.flow.main.fileimport.page

import androidx.activity.compose.BackHandler
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Button
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Scaffold
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarHost
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.layout.size
import androidx.compose.material.ProvideTextStyle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp

import app.core.Spacing
import com.garnofen.drive.R
import com.garnofen.drive.android.flow.main.map.view.DropPinOnMapPageController
import androidx.compose.material.OutlinedButton
import com.garnofen.drive.androidcore.ui.compose.widget.SrTextField
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import com.garnofen.drive.mpp.flow.main.csvimport.refine.RefineRowGeocodePresenter
import com.garnofen.drive.mpp.location.model.GeoPoint
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import com.badoo.reaktive.disposable.CompositeDisposable
import app.core.DropPinListener
import androidx.compose.material.icons.Icons
import app.core.Cancellable
import app.core.AddressItem as PlaceSuggestion
import app.core.RefineRowViewState
import app.core.SchedulerProvider
import androidx.compose.material.icons.filled.Place

/**
 * Acts as the `DropPinListener` for its own `DropPinOnMapPageController`, so the map page reports
 * back through `hideDropPinMap` and `onPointSelected`.
 */
class RefineRowGeocodePageController(
    private val schedulers: SchedulerProvider,
    internal val presenter: RefineRowGeocodePresenter
) : Cancellable, DropPinListener {

    /**
     * Holds the view-state subscription made in init; `cancel` clears it, and after that
     * `placeLookupState` stops changing.
     */
    private val disposables = CompositeDisposable()

    /**
     * The same tag is written when the address parts are annotated and read when a tap is
     * resolved, so both sides must keep using this one value.
     */
    internal val originalLineTag = "ORIGINAL_LINE"

    /**
     * Stays null until `RefineRowGeocodePage` composes. The chevron click uses it with `?.`, so no
     * rotation is launched while it is null.
     */
    private var scope: CoroutineScope? = null

    /**
     * Seeded synchronously from `getViewState()`, so the first frame already shows the presenter's
     * current state before any emission arrives.
     */
    private val placeLookupState = mutableStateOf(presenter.getViewState())
    /**
     * Writes through `setSearchQuery` only change the shown text. The presenter hears about a
     * query only where `onAutocompleteQueryUpdated` is also called, as it is in `SearchBar`.
     */
    private val searchQueryState = mutableStateOf("")
    /**
     * True shows the map page instead of the lookup page. It becomes true only from the button in
     * `DropPinOnMapMessage`; it goes back to false on back, on `hideDropPinMap`, or on a state
     * with a selected place.
     */
    private val isDropPinOnMap = mutableStateOf(value = false)

    /**
     * Passes this controller as the listener, which ties the map page's callbacks to the overrides
     * below.
     */
    private val dropPinController = DropPinOnMapPageController(this)

    init {
        // `observeOn(main)` keeps the Compose state writes in the handler on the main thread.
        presenter.observeViewState().observeOn(schedulers.main())
            .subscribeIgnoringErrors("RRGPC-VS") {
                // Once a place is chosen, from a suggestion or a pin, the query is emptied and the
                // map is closed before the new state is stored.
                if (it.isPlaceSelected) {
                    setSearchQuery("")
                    isDropPinOnMap.value = false
                }
                placeLookupState.value = it
            }
            .let(disposables::add)
    }

    @Composable
    fun RefineRowGeocodePage() {
        val scope = rememberCoroutineScope()
        // Stored so that click lambdas, which are not composable, can still launch the chevron
        // animation. It is replaced on every composition of this page.
        this.scope = scope

        // Back first leaves the map page; a back press on the lookup page completes the refine.
        BackHandler {
            onBackPressed()
        }

        if (isDropPinOnMap.value) {
            // The map gets the presenter's current point and the original address text. It gets ""
            // when there is no view state or no address.
            dropPinController.DropPinOnMapPage(
                presenter.getCurrentGeoPoint(),
                placeLookupState.value.viewState?.originalAddress?.toString() ?: "",
                null
            )
        } else {
            // Shown whenever the map is closed, including right after the map reports a selected
            // place.
            PlaceLookupPageFrame()
        }
    }

    @Composable
    private fun PlaceLookupPageFrame() {
        val scaffoldState = rememberScaffoldState()
        Scaffold(
            scaffoldState = scaffoldState,
            topBar = {
                TopAppBar(
                    title = { Text(stringResource(R.string.refine_row_main_title)) },
                    navigationIcon = {
                        IconButton(
                            onClick = { presenter.emitRefineComplete() }
                        ) {
                            Icon(
                                imageVector = Icons.Default.Close,
                                contentDescription = stringResource(R.string.refine_close),
                                tint = GarnoFenAppTheme.colors.onPrimary
                            )
                        }
                    },
                    backgroundColor = GarnoFenAppTheme.colors.primary,
                    contentColor = GarnoFenAppTheme.colors.onPrimary,
                    elevation = 0.dp
                )
            },
            snackbarHost = {
                SnackbarHost(
                    scaffoldState.snackbarHostState,
                    modifier = Modifier.padding(bottom = 60.dp),
                    snackbar = { snackbarData ->
                        Snackbar(
                            actionOnNewLine = true,
                            snackbarData = snackbarData
                        )
                    }
                )
            },
            content = {
                placeLookupState.value.viewState?.also { viewState -> PageContent(viewState) }
                    ?: EmptyPageContent()
            }
        )
    }

    @Composable
    private fun EmptyPageContent() {
        Box {
        }
    }

    @Composable
    fun PageContent(viewState: RefineRowViewState) {
        Column {
            OriginalAddress(
                viewState.originalAddress.toString(),
                viewState.isAutofillAvailable
            )
            Spacer(Modifier.height(8.dp))
            SearchBar(viewState.isPlaceLookupInProgress)
            Spacer(Modifier.height(16.dp))
            SearchResults(
                searchQuery,
                viewState.placeSuggestions,
                viewState.isPlaceLookupFinished
            )
        }
    }

    @Composable
    private fun OriginalAddress(address: String, isAutoFillAvailable: Boolean) {
        // The address panel starts expanded. `iconRotation` mirrors the animated angle so the
        // chevron redraws each frame, and the `Animatable` takes its start value once, from the
        // initial 0.
        var isExpanded by remember { mutableStateOf(true) }
        var iconRotation by remember { mutableStateOf(0f) }
        val rotation = remember { Animatable(iconRotation) }

        Box(
            modifier = Modifier
                .animateContentSize()
                .fillMaxWidth()
                .padding(horizontal = Spacing.horizontal)
                .clip(GarnoFenAppTheme.shapes.medium)
                .background(GarnoFenAppTheme.colors.surface)
        ) {
            Column {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = Spacing.horizontal),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(R.string.fileImport_placeSearch_originalAddress_label),
                        color = Color.Black,
                        style = GarnoFenAppTheme.typography.label.strong
                    )

                    // Flips the panel and then animates toward the matching angle. Collapsing from
                    // expanded runs 0 to 180 degrees, writing each frame's value into
                    // `iconRotation`; expanding again runs back to 0.
                    IconButton(
                        onClick = {
                            isExpanded = !isExpanded
                            scope?.launch {
                                rotation.animateTo(if (isExpanded) 0f else 180f) {
                                    iconRotation = value
                                }
                            }
                        }
                    ) {
                        ChevronIconContent(iconRotation)
                    }
                }

                // Collapsing removes the whole address body, and `animateContentSize` on the outer
                // `Box` animates the height change.
                if (isExpanded) {
                    Column(
                        modifier = Modifier
                            .padding(horizontal = Spacing.horizontal)
                            .padding(bottom = Spacing.horizontal)
                    ) {
                        Spacer(Modifier.height(4.dp))
                        // Each comma-separated part is tagged so a tap can pick it up
                        val addressText = buildAnnotatedString {
                            pushStyle(SpanStyle(color = Color.Black))
                            // The split does not trim. "12 Main St, Springfield" yields "12 Main
                            // St" and " Springfield", and the leading space stays in both the
                            // shown text and the tapped query. An empty address yields one empty
                            // part and no separator.
                            val addressParts = address.split(",")
                            addressParts.forEachIndexed { index, addressPart ->
                                pushStringAnnotation(
                                    tag = originalLineTag,
                                    annotation = addressPart
                                )
                                append(
                                    AnnotatedString(
                                        addressPart,
                                        SpanStyle(textDecoration = TextDecoration.Underline)
                                    )
                                )
                                pop()
                                // The separator goes only between parts and is not annotated.
                                if (index < addressParts.size - 1) {
                                    append(", ")
                                }
                            }
                        }
                        // A tap looks up annotations at the tapped offset. A tap on a ", "
                        // separator finds none and does nothing; a tap on a part replaces the
                        // query with that part's text.
                        ClickableText(
                            text = addressText,
                            style = GarnoFenAppTheme.typography.label.regular,
                            onClick = { offset ->
                                addressText.getStringAnnotations(originalLineTag, offset, offset)
                                    .firstOrNull()
                                    ?.let { setSearchQuery(it.item) }
                            }
                        )

                        Spacer(Modifier.height(8.dp))

                        // `nextAutocompleteQuery` may return null, and in that case the query is
                        // left unchanged.
                        if (isAutoFillAvailable) {
                            SrOutlinedButton(
                                modifier = Modifier
                                    .height(35.dp),
                                onClick = {
                                    presenter.nextAutocompleteQuery()?.also(::setSearchQuery)
                                },
                                content = {
                                    Row(
                                        horizontalArrangement = Arrangement.spacedBy(4.dp)
                                    ) {
                                        Icon(
                                            painter = painterResource(R.drawable.ic_magic_wand),
                                            contentDescription = stringResource(R.string.common_link),
                                            tint = GarnoFenAppTheme.colors.primary
                                        )

                                        Text(
                                            text = stringResource(R.string.refine_autofill_button),
                                            color = GarnoFenAppTheme.colors.primary
                                        )
                                    }
                                },
                                textStyle = GarnoFenAppTheme.typography.label.regular
                            )
                        }
                    }
                }
            }
        }
    }

    @Composable
    private fun SearchBar(isPlaceLookupInProgress: Boolean) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = Spacing.horizontal
                )
        ) {
            // Typing updates the local query and notifies the presenter with the same text. The
            // clear icon resets both to "".
            SrTextField(
                modifier = Modifier.fillMaxWidth(),
                value = searchQuery,
                onValueChange = {
                    setSearchQuery(it)
                    presenter.onAutocompleteQueryUpdated(it)
                },
                leadingIcon = {
                    Icon(
                        imageVector = Icons.Default.Search,
                        contentDescription = stringResource(R.string.autocomplete_leading_icon)
                    )
                },
                trailingIcon = {
                    IconButton(
                        onClick = {
                            setSearchQuery("")
                            presenter.onAutocompleteQueryUpdated("")
                        }
                    ) {
                        Icon(
                            imageVector = Icons.Default.Close,
                            contentDescription = stringResource(R.string.autocomplete_trailing_icon),
                            tint = GarnoFenAppTheme.colors.textMuted
                        )
                    }
                },
                shape = GarnoFenAppTheme.shapes.small
            )
            // Shown under the field only while the presenter reports a lookup in progress.
            if (isPlaceLookupInProgress) {
                LinearProgressIndicator(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            top = 2.dp
                        )
                )
            }
        }
    }

    @Composable
    private fun SearchResults(
        currentQuery: String,
        placeSuggestions: List<PlaceSuggestion>,
        isPlaceLookupFinished: Boolean
    ) {
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = Spacing.horizontal
                ),
            content = {
                when {
                    placeSuggestions.isNotEmpty() -> {
                        items(placeSuggestions) { placeSuggestion ->
                            AddressSearchResultItem(
                                placeSuggestion
                            )
                        }
                    }
                    currentQuery.isNotEmpty() && isPlaceLookupFinished -> {
                        item {
                            NoResultsMessage()
                        }
                    }
                    currentQuery.isEmpty() && isPlaceLookupFinished -> {
                        item {
                            DropPinOnMapMessage()
                        }
                    }
                }
            }
        )
    }

    @Composable
    private fun AddressSearchResultItem(
        placeSuggestion: PlaceSuggestion
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth().clickable {
                    // Selects by id only. The follow-up view state with `isPlaceSelected` is what
                    // clears the query, in the init handler.
                    presenter.selectPlaceSuggestion(placeSuggestion.id)
                },
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                modifier = Modifier.padding(end = 16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Icon(
                    imageVector = Icons.Default.Place,
                    contentDescription = null,
                    tint = GarnoFenAppTheme.colors.iconTint
                )
                // The optional distance text sits under the pin icon and is skipped when it is
                // null.
                placeSuggestion.distance?.also { placeName ->
                    Spacer(Modifier.height(2.dp))
                    Text(
                        text = placeName,
                        style = GarnoFenAppTheme.typography.paragraph.caption
                    )
                }
            }
            // Title and subtitle are shown through `toString()`, so whatever that produces for
            // their types is what appears.
            Column(Modifier.fillMaxWidth(1.0f)) {
                Text(
                    text = placeSuggestion.title.toString()
                )
                Text(
                    text = placeSuggestion.subtitle.toString(),
                    color = GarnoFenAppTheme.colors.textMuted,
                    style = GarnoFenAppTheme.typography.paragraph.body
                )

                Spacer(Modifier.height(8.dp))
                Divider(
                    modifier = Modifier.padding(
                        start = 0.dp
                    )
                )
                Spacer(Modifier.height(8.dp))
            }
        }
    }

    @Composable
    private fun NoResultsMessage() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    top = Spacing.horizontal * 2
                ),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(R.string.autocomplete_no_place_suggestions_found),
                style = GarnoFenAppTheme.typography.heading.subtitle
            )
        }
    }

    @Composable
    private fun DropPinOnMapMessage() {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(R.string.fileImport_placeSearch_dropPin_cantFindAddress),
                color = GarnoFenAppTheme.colors.textMuted,
                style = GarnoFenAppTheme.typography.paragraph.body
            )
            // Opening the map is purely local state; the presenter is not told.
            Button(
                onClick = { isDropPinOnMap.value = true },
                content = {
                    Text(
                        text = stringResource(R.string.fileImport_placeSearch_dropPin_switchToMapButton)
                    )
                }
            )
        }
    }

    /**
     * Shared by the system back handler. The map is closed first, and only then does back finish
     * the refine.
     */
    fun onBackPressed() {
        if (isDropPinOnMap.value)
            isDropPinOnMap.value = false
        else
            presenter.emitRefineComplete()
    }

    /**
     * Called by the map page to close itself without choosing a point.
     */
    override fun hideDropPinMap() {
        isDropPinOnMap.value = false
    }

    /**
     * Only forwards the point. The map stays open here until a state with `isPlaceSelected`
     * arrives or `hideDropPinMap` is called.
     */
    override fun onPointSelected(geoPoint: GeoPoint) {
        presenter.selectGeoPoint(geoPoint)
    }

    /**
     * Stops view-state updates and clears the map controller; the Compose state keeps its last
     * values.
     */
    override fun cancel() {
        disposables.clear()
        dropPinController.clear()
    }

    // The chevron's expanded flag and angle as AnimateChevronRotation and IconRotationUpdater read them.
    companion object {
        /**
         * Reads a `MutableState` directly instead of through a delegated property.
         */
        internal fun isExpanded(state: androidx.compose.runtime.MutableState<Boolean>) = state.value
        /**
         * Writes the angle into the given state, which recomposes any reader of it.
         */
        internal fun setIconRotation(state: androidx.compose.runtime.MutableState<Float>, value: Float) { state.value = value }
    }

    // The source form of the shared widgets this page draws.

    @Composable
    private fun ChevronIconContent(iconRotation: Float) {
        // The angle is in degrees: 0 leaves the up-chevron pointing up, and 180 turns it down for
        // the collapsed panel.
        Icon(
            painter = painterResource(R.drawable.ic_chevron_up),
            contentDescription = null,
            modifier = Modifier.size(20.dp).rotate(iconRotation),
            tint = Color.Gray
        )
    }

    @Composable
    private fun SrOutlinedButton(
        modifier: Modifier,
        onClick: () -> Unit,
        content: @Composable () -> Unit,
        textStyle: TextStyle
    ) {
        // `ProvideTextStyle` makes `textStyle` the default for any `Text` inside `content`. The
        // autofill label sets only a color, so it takes this style.
        OutlinedButton(onClick = onClick, modifier = modifier) {
            ProvideTextStyle(textStyle) { content() }
        }
    }

    /**
     * Reading through the state makes every composable that uses `searchQuery` recompose when it
     * changes.
     */
    val searchQuery: String
        get() = searchQueryState.value

    /**
     * Changes only the shown query and never notifies the presenter; callers that need a lookup
     * must also call `onAutocompleteQueryUpdated`.
     */
    internal fun setSearchQuery(value: String) {
        searchQueryState.value = value
    }
}
