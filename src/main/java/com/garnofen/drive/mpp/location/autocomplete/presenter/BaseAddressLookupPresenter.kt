/*
 * Turns address lookup events into a stream of view states and remembers the places shown, so that
 * a picked row can be resolved. Queries go to the query handler, and its result events come back
 * through the subscription made at construction. Each event passes through handleLookupState,
 * which sets the loading, error and result flags and, for a successful result, rebuilds the rows
 * with createItem. createItem stores each place by its location reference, and onResultSelected
 * looks that reference up to emit the chosen place before resetting the state.
 */
package com.garnofen.drive.mpp.location.autocomplete.presenter

import com.garnofen.drive.mpp.entity.manifest.model.EntityId
import com.garnofen.drive.mpp.entity.manifest.model.LocationReferenceId
import com.garnofen.drive.mpp.flow.main.addressfinder.PlaceLookupQueryHandler
import com.garnofen.drive.mpp.location.DistanceUnit
import com.garnofen.drive.mpp.location.places.PlaceType
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors
import com.garnofen.drive.mpp.util.log.Axe
import app.core.AddressFinderEvent
import app.core.AddressInfo
import app.core.AddressItem
import com.garnofen.drive.mpp.location.autocomplete.presenter.AddressLookupContract as AddressLookupPresenter
import app.core.AddressLookupViewState
import app.core.Cancellable
import com.badoo.reaktive.disposable.CompositeDisposable
import com.badoo.reaktive.disposable.plusAssign
import app.core.LookupResult
import app.core.PlaceLookupQueryProvider
import com.badoo.reaktive.subject.behavior.BehaviorSubject as StateSubject
import app.core.StateSubjectFactory
import com.badoo.reaktive.subject.Subject
import app.core.SubjectFactory
import com.garnofen.drive.mpp.scaffold.rx.asCommonObservable as asObservable

open class BaseAddressLookupPresenter(
    private val queryHandler: PlaceLookupQueryHandler,
    private val placeDetails: PlaceLookupQueryProvider,
    private val distanceUnitProvider: () -> DistanceUnit
) : AddressLookupPresenter, Cancellable {

    /**
     * Holds the result subscription from init; after dispose, handler events no longer reach this
     * presenter.
     */
    private val disposables = CompositeDisposable()

    /**
     * A behavior subject, so currentState can read the last value synchronously and new observers
     * get it on subscribe.
     */
    private val stateSubject: StateSubject<AddressLookupViewState> =
        StateSubjectFactory.create(initialState())
    private val selectionSubject: Subject<AddressInfo> =
        SubjectFactory.create()

    /**
     * Filled by createItem and read by findResult. reset does not clear it, so an id from an
     * earlier result list still resolves, and a repeated id keeps its latest place.
     */
    private val resultsById = mutableMapOf<LocationReferenceId, AddressInfo>()

    init {
        // Every handler event, Started and Empty included, lands in handleLookupState; stream
        // errors are dropped.
        disposables += queryHandler.observeResults().subscribeIgnoringErrors("RRGP-PLS") { result ->
            handleLookupState(result)
        }
    }

    /**
     * Emits only when the transformed state differs from the current one by equals, so a repeated
     * identical event emits nothing.
     */
    private fun updateState(transform: AddressLookupViewState.() -> AddressLookupViewState) {
        val oldState = stateSubject.value
        val newState = oldState.transform()
        if (newState != oldState) {
            stateSubject.onNext(newState)
        }
    }

    override fun onQueryChanged(query: String) {
        // Blank covers empty and whitespace-only text; both clear the handler and push a fresh
        // initial state with an empty query.
        if (query.isBlank()) {
            queryHandler.resetState()
            reset()
        } else {
            queryHandler.submitQuery(query)
        }
    }

    /**
     * The state is reset whether or not the id was found, which clears the rows and the query.
     */
    override fun onResultSelected(id: LocationReferenceId) {
        val result = findResult(id)
        if (result != null) {
            selectionSubject.onNext(result)
        } else {
            Axe.error("BALP-SPS-PS-NULL")
        }

        reset()
    }

    override fun cancel() = dispose()

    override fun dispose() {
        reset()
        disposables.dispose()
    }

    override fun currentState(): AddressLookupViewState = stateSubject.value

    override fun observeState(): CommonObservable<AddressLookupViewState> =
        stateSubject.asObservable()

    open fun handleLookupState(result: AddressFinderEvent) {
        updateState {
            var lookupResult: LookupResult? = null
            val currentResultsFailed: Boolean
            val currentResultsLoading: Boolean
            val currentResultsPresent: Boolean
            // The three flags are vals without initial values, so every branch must set all of
            // them, and an event kind with no branch fails to compile. The guarded branch must
            // stay above the plain Result branch, or failed results would show as present.
            when (result) {
                is AddressFinderEvent.Result if result.result.error != null -> {
                    trace(this@BaseAddressLookupPresenter)
                    currentResultsFailed = true
                    currentResultsLoading = false
                    currentResultsPresent = false
                }
                is AddressFinderEvent.Started -> {
                    trace(this@BaseAddressLookupPresenter)
                    currentResultsLoading = true
                    currentResultsFailed = false
                    currentResultsPresent = false
                }
                is AddressFinderEvent.Result -> {
                    lookupResult = result.result
                    trace(this@BaseAddressLookupPresenter)
                    currentResultsPresent = true
                    currentResultsLoading = false
                    currentResultsFailed = false
                }
                // A cleared query: nothing loading, failed or found.
                is AddressFinderEvent.Empty -> {
                    currentResultsPresent = false
                    currentResultsLoading = false
                    currentResultsFailed = false
                }
            }
            var newState = copy(
                isLoading = currentResultsLoading,
                hasError = currentResultsFailed,
                hasResults = currentResultsPresent
            )
            // Only a successful Result sets lookupResult, so Started, Empty and failed results
            // change the flags but keep the previous rows.
            if (lookupResult != null) {
                newState = newState.copy(items = lookupResult.results().map { createItem(it) })
            }
            newState
        }
    }

    /**
     * Records the place under its reference before building the row, so any row shown can later be
     * resolved by onResultSelected.
     */
    protected fun createItem(info: AddressInfo): AddressItem {
        val id = info.locationReference
        resultsById[id] = info
        return AddressItem(
            id = id,
            address = info.address,
            title = info.name,
            subtitle = info.subtitle,
            placeType = PlaceType.from(info.placeType),
            distance = formatDistance(info),
            isAvailable = placeDetails.isAvailable(id),
            isClickable = placeDetails.isSelectable(id)
        )
    }

    /**
     * Null when the place has no distance; the unit is read on every call, so a changed unit
     * applies from the next result.
     */
    protected fun formatDistance(info: AddressInfo): String? =
        info.distance?.format(distanceUnitProvider())

    fun findResult(id: LocationReferenceId) = resultsById[id]

    // Starts again from the initial state, keeping only the given query.
    private fun reset(query: String? = null) {
        // Pushed directly rather than through updateState; each initial state carries a new random
        // id, so two resets in a row both emit.
        stateSubject.onNext(initialState().copy(query = query.orEmpty()))
    }

    /** Shows the typed query in the state; the lookup itself goes through [search]. */
    fun setQuery(query: String) = updateState { copy(query = query) }

    /**
     * search and markSelected behave exactly as onQueryChanged and onResultSelected.
     */
    fun search(query: String) = onQueryChanged(query)

    fun markSelected(id: LocationReferenceId) = onResultSelected(id)

    fun currentViewState(): AddressLookupViewState = currentState()

    fun observeViewStates(): CommonObservable<AddressLookupViewState> = observeState()

    companion object {
        fun defaultViewState(): AddressLookupViewState = initialState()

        fun initialState(): AddressLookupViewState {
            return AddressLookupViewState(
                id = EntityId.randomId(),
                items = emptyList(),
                isLoading = false,
                hasError = true,
                hasResults = false,
                query = ""
            )
        }
    }
}

/** What an address lookup page asks of its presenter: the query typed, the result picked, its states. */
interface AddressLookupContract {
    fun onQueryChanged(query: String)

    fun onResultSelected(id: LocationReferenceId)

    fun dispose()

    fun currentState(): AddressLookupViewState

    fun observeState(): CommonObservable<AddressLookupViewState>
}

/** Logs which presenter handled a lookup state. */
private fun trace(presenter: Any) = Axe.log("BALP", presenter::class.simpleName.orEmpty())

// A search result's texts and types under the names the result rows use.
private val AddressInfo.address: CharSequence get() = description
private val AddressInfo.name: CharSequence get() = primary
private val AddressInfo.subtitle: CharSequence get() = secondary
private val AddressInfo.placeType: Set<PlaceType> get() = type
