/*
 * Bridges an address finder presenter to the screen by copying its selection stream into LiveData
 * and routing its suggestion events to the place lookup view model. bindToPresenter subscribes to
 * both streams: selection values land in selectedWaypoint, and suggestion events pass through
 * handleEvent. The public LiveData views are built only when their getters are first read. The
 * loading, address-text and visibility views are all derived from selectedWaypoint, and the
 * loading view also depends on searchAddress.
 */
package com.garnofen.drive.android.flow.main.addressfinder

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.core.AddressFinderEvent
import app.core.AddressInfo
import app.core.OptionalValue
import com.garnofen.drive.manifest.place.PlaceLookupViewModel
import com.garnofen.drive.mpp.entity.manifest.model.Waypoint
import com.garnofen.drive.mpp.flow.main.addressfinder.AddressFinderPresenter
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors
import com.garnofen.drive.util.rx.LifecycleSubscriber
import androidx.lifecycle.map
import com.badoo.reaktive.disposable.CompositeDisposable

/**
 * View model that drives the address finder
 */
class AddressFinderViewModel(
    private val placeLookupViewModel: PlaceLookupViewModel
) {

    /**
     * Holds the presenter subscriptions so clearSubscriptions can dispose them; bindToPresenter
     * clears it first, so binding again does not stack a second pair of subscriptions.
     */
    private val disposables = CompositeDisposable()
    val placeLookupSceneVisibility = MutableLiveData(false)

    /**
     * Inverted view of the flag: it is true while placeLookupSceneVisibility is false, so it
     * starts out true.
     */
    private val placeLookupSceneVisibleLazy: Lazy<LiveData<Boolean>> =
        lazy { placeLookupSceneVisibility.map(PlaceLookupSceneHidden) }

    private val searchAddress = MutableLiveData<OptionalValue<AddressInfo>>(OptionalValue.empty())

    private val selectedWaypoint = MutableLiveData<OptionalValue<Waypoint>>(OptionalValue.empty())

    private val selectedAddressFullAddressLazy: Lazy<LiveData<String>> =
        lazy { selectedWaypoint.map(SelectedAddressFullAddressMapper) }

    private val selectedAddressVisibleLazy: Lazy<LiveData<Boolean>> =
        lazy { selectedWaypoint.map(SelectedAddressVisibleMapper) }

    private val selectedAddressLoadingLazy: Lazy<LiveData<Boolean>> =
        lazy {
            // Recomputed whenever either source changes, and true only when a search address is
            // present but no waypoint is yet selected; for example, an address with an empty
            // waypoint gives true, and once the waypoint arrives it gives false.
            MediatorLiveData<Boolean>().apply {
                fun evaluateIsLoading() {
                    val address = searchAddress.value?.value
                    val waypoint = selectedWaypoint.value?.value
                    value = address != null && waypoint == null
                }
                addSource(searchAddress) { evaluateIsLoading() }
                addSource(selectedWaypoint) { evaluateIsLoading() }
            }
        }

    val placeLookupSceneVisible: LiveData<Boolean>
        get() = placeLookupSceneVisibleLazy.value

    /**
     * This is a snapshot of the current value rather than an observable value, and it is false
     * while searchAddress holds no value.
     */
    val isSearchAddressEnabled: Boolean
        get() = searchAddress.value?.isPresent ?: false

    val selectedAddressLoading: LiveData<Boolean>
        get() = selectedAddressLoadingLazy.value

    val selectedAddressFullAddress: LiveData<String>
        get() = selectedAddressFullAddressLazy.value

    val selectedAddressVisible: LiveData<Boolean>
        get() = selectedAddressVisibleLazy.value

    fun bindToPresenter(subscriber: LifecycleSubscriber, presenter: AddressFinderPresenter) {
        subscriber.run {
            clearSubscriptions()

            // postValue lets emissions from any thread reach observers through the main thread;
            // the unchecked cast narrows the presenter's value to a waypoint optional.
            val selectionDisposable = presenter.observeSelection().subscribeIgnoringErrors("AFVM-CFA") {
                @Suppress("UNCHECKED_CAST")
                selectedWaypoint.postValue(it as OptionalValue<Waypoint>)
            }
            // Each disposable is registered twice, here for clearSubscriptions and with the
            // subscriber for its dispose handling.
            disposables.add(selectionDisposable)
            subscriber.addDisposeHandle(selectionDisposable)

            val suggestionsDisposable = presenter.observeSuggestions().subscribeIgnoringErrors("AFVM-PLS") {
                handleEvent(it)
            }
            disposables.add(suggestionsDisposable)
            subscriber.addDisposeHandle(suggestionsDisposable)
        }
    }

    /**
     * Empty dismisses the search, Started begins a search with the event's query, and Result
     * passes the found result to the place lookup view model.
     */
    fun handleEvent(event: AddressFinderEvent) {
        when (event) {
            is AddressFinderEvent.Empty -> openPlaceLookup()
            is AddressFinderEvent.Started -> handleWaypointSelected(event)
            is AddressFinderEvent.Result -> handlePlaceSelected(event)
        }
    }

    fun showPlaceLookup() {
        placeLookupSceneVisibility.value = true
    }

    fun openPlaceLookup() {
        placeLookupViewModel.dismissSearch()
    }

    fun handlePlaceSelected(event: AddressFinderEvent.Result) {
        placeLookupViewModel.onSearchResult(event.result)
    }

    fun handleWaypointSelected(event: AddressFinderEvent.Started) {
        placeLookupViewModel.beginSearch(event.query)
    }

    fun hidePlaceLookup() {
        placeLookupSceneVisibility.value = false
    }

    fun clearSubscriptions() {
        // Disposes every tracked subscription and removes it from the container.
        disposables.clear(true)
    }
}
