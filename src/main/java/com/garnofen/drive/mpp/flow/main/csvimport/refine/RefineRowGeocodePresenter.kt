/*
 * Presents refinement of one import row's location: bindRow loads a row and an
 * AutomaticQuerySelector, and the view state in viewStateSubject follows place lookup results. Two
 * subscriptions made in init feed it: raw lookup events from placeLookupHandler, which also fill
 * the suggestion cache, and the derived state from BaseAddressLookupPresenter. Queries reach the
 * lookup either typed through onAutocompleteQueryUpdated or drawn from the selector by
 * nextAutocompleteQuery. Picking a map point or a cached suggestion hands it to geocoder, emits
 * placeSelected, reports the scene change and resets to the empty state, so a row must be bound
 * again before the next selection.
 */
package com.garnofen.drive.mpp.flow.main.csvimport.refine

import app.core.AddressFinderEvent
import app.core.AddressInfo
import app.core.AddressLookupViewState
import app.core.AppContext
import app.core.Cancellable
import com.badoo.reaktive.disposable.CompositeDisposable
import app.core.ImportRow as GeocodeRow
import app.core.address
import app.core.csvRow
import com.garnofen.drive.mpp.flow.main.csvimport.geocodeSettings
import app.core.ImportErrorReporter
import app.core.PlaceLookupQueryProvider
import app.core.RefineRowViewState
import com.badoo.reaktive.subject.behavior.BehaviorSubject
import app.core.StateSubjectFactory
import com.garnofen.drive.mpp.flow.main.csvimport.refine.RefineState as TextState
import com.garnofen.drive.mpp.scaffold.rx.asCommonObservable
import com.garnofen.drive.mpp.entity.manifest.model.LocationReferenceId
import com.garnofen.drive.mpp.flow.main.addressfinder.PlaceLookupQueryHandler
import com.garnofen.drive.mpp.flow.main.csvimport.rib.CsvFileImportEvent
import com.garnofen.drive.mpp.flow.main.csvimport.rib.CsvFileImportScene
import com.garnofen.drive.mpp.location.DistanceUnit
import com.garnofen.drive.mpp.location.autocomplete.presenter.BaseAddressLookupPresenter
import com.garnofen.drive.mpp.location.model.GeoPoint
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors
import com.garnofen.drive.mpp.util.log.Axe

class RefineRowGeocodePresenter(
    private val eventBus: ImportErrorReporter,
    private val placeLookupHandler: PlaceLookupQueryHandler,
    autocompleteMonitor: PlaceLookupQueryProvider,
    private val geocoder: RefineRowGeocoder,
    private val geoPointProvider: () -> GeoPoint,
    private val settingsProvider: AppContext,
    private val currentLocationProvider: () -> DistanceUnit
) : Cancellable {
    /**
     * Holds both init subscriptions; cancel disposes them and nothing else.
     */
    private val disposables = CompositeDisposable()
    private val addressLookupPresenter = BaseAddressLookupPresenter(
        placeLookupHandler,
        autocompleteMonitor,
        currentLocationProvider
    )

    private val viewStateSubject: BehaviorSubject<TextState<RefineRowViewState>> =
        StateSubjectFactory.create(TextState.empty<RefineRowViewState>())
    /**
     * Filled from every lookup Result by location reference, with a later suggestion for the same
     * id replacing the earlier one; reset leaves it intact, so ids from earlier rows still
     * resolve.
     */
    private val locationsById: MutableMap<LocationReferenceId, AddressInfo> = mutableMapOf()

    /**
     * Null before bindRow and after reset; both selection methods log and return while it is null.
     */
    @Volatile
    private var currentRow: GeocodeRow? = null
    @Volatile
    private var currentQuerySelector: AutomaticQuerySelector? = null

    /**
     * Lookup events that arrive before bindRow only reach the lookup presenter and the cache,
     * because updateViewState ignores the empty state.
     */
    init {
        disposables.add(
            placeLookupHandler.observeResults()
                .subscribeIgnoringErrors("RRGP-PLS") { handlePlaceLookupState(it) }
        )
        disposables.add(
            addressLookupPresenter.observeState()
                .subscribeIgnoringErrors("RRGP-ALP") { handleAddressLookupViewState(it) }
        )
    }

    fun getViewState(): TextState<RefineRowViewState> = viewStateSubject.value

    fun getCurrentGeoPoint(): GeoPoint = geoPointProvider()

    fun selectGeoPoint(point: GeoPoint) {
        val row = currentRow
        if (row == null) {
            Axe.log("RRGP-SDPL-CRR-NULL")
            return
        }
        // The point goes to geocoder for the bound row, and the selected state is then replaced at
        // once by the empty one from reset.
        geocoder.applyManualPoint(row, point)
        viewStateSubject.onNext(TextState.placeSelected())
        emitRefineComplete()
    }

    fun selectPlaceSuggestion(id: LocationReferenceId) {
        val row = currentRow
        if (row == null) {
            Axe.log("RRGP-SPS-CRR-NULL")
            return
        }
        // Only ids seen in an earlier lookup Result can be selected; unknown ids are logged and
        // ignored.
        val suggestion = locationsById[id]
        if (suggestion == null) {
            Axe.log("RRGP-SPS-PS-NULL")
            return
        }
        geocoder.setPlaceSuggestionForRow(row, suggestion)
        viewStateSubject.onNext(TextState.placeSelected())
        emitRefineComplete()
    }

    fun bindRow(row: GeocodeRow) {
        currentRow = row
        // Autofill availability starts from the selector's queries and the suggestions start
        // empty; the three flags that follow are set by position.
        val selector = AutomaticQuerySelector(row.csvRow(), settingsProvider.geocodeSettings())
        currentQuerySelector = selector
        val viewState = RefineRowViewState(
            row.csvRow().rowNumber(),
            formatAddress(row),
            selector.hasQueries(),
            emptyList(),
            false,
            true,
            false
        )
        viewStateSubject.onNext(TextState.of(viewState))
    }

    fun observeViewState(): CommonObservable<TextState<RefineRowViewState>> =
        viewStateSubject.asCommonObservable()

    override fun cancel() {
        disposables.dispose()
    }

    /**
     * Does nothing while the state holds no value, as before bindRow or after reset, and emits
     * only when fn returns a state unequal to the current one, so repeated identical lookup
     * updates stay silent.
     */
    private fun updateViewState(fn: (RefineRowViewState) -> RefineRowViewState) {
        val current = viewStateSubject.value.value
        if (current != null) {
            val updated = fn(current)
            if (updated != current) {
                viewStateSubject.onNext(TextState.of(updated))
            }
        }
    }

    /**
     * Joins the address parts with a comma and space; for example, parts A and B give "A, B".
     */
    private fun formatAddress(row: GeocodeRow): CharSequence =
        row.address().joinToString(", ")

    /** The bound row's address as one search text; null while no row is bound. */
    fun formatAddress(): String? = currentRow?.let { formatAddress(it).toString() }

    /**
     * Returns the selector's next query and also feeds it to the lookup as if typed; returns null
     * when no row is bound or the selector yields none.
     */
    fun nextAutocompleteQuery(): String? {
        val query = currentQuerySelector?.nextQuery()
        if (query != null) {
            onAutocompleteQueryUpdated(query)
        }
        return query
    }

    fun onAutocompleteQueryUpdated(query: String) {
        addressLookupPresenter.onQueryChanged(query)
        val selector = currentQuerySelector
        // Autofill stays false when no selector is set.
        updateViewState { it.copy(isAutofillAvailable = selector?.hasQueries() == true) }
    }

    private fun handleAddressLookupViewState(viewState: AddressLookupViewState) {
        // Not loading, no results and an error give isNoPlaceLookup false and
        // isPlaceLookupFinished true; not loading with neither results nor error gives
        // isNoPlaceLookup true and finished false.
        updateViewState { current ->
            current.copy(
                placeSuggestions = viewState.items,
                isPlaceLookupInProgress = viewState.isLoading,
                isNoPlaceLookup = !viewState.isLoading && !viewState.hasResults && !viewState.hasError,
                isPlaceLookupFinished = viewState.hasResults || viewState.hasError
            )
        }
    }

    private fun handlePlaceLookupState(state: AddressFinderEvent) {
        // The lookup presenter gets the event first, and its derived state comes back through the
        // second init subscription.
        addressLookupPresenter.handleLookupState(state)
        if (state is AddressFinderEvent.Result) {
            for (suggestion in state.result.results()) {
                locationsById[suggestion.locationReference] = suggestion
            }
        }
        val selector = currentQuerySelector
        updateViewState { it.copy(isAutofillAvailable = selector?.hasQueries() == true) }
    }

    /**
     * Reports the RefineRowGeocode scene through eventBus, then clears the row, selector and view
     * state.
     */
    fun emitRefineComplete() {
        eventBus.handleSceneRequest(CsvFileImportEvent.SceneChanged(CsvFileImportScene.RefineRowGeocode))
        reset()
    }

    /**
     * Public, so callers can also drop the bound row without reporting completion.
     */
    fun reset() {
        currentRow = null
        currentQuerySelector = null
        viewStateSubject.onNext(TextState.empty<RefineRowViewState>())
    }
}
