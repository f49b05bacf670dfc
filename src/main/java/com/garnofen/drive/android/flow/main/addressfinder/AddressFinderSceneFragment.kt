/*
 * Runs an address-finder screen that pairs a search bar and suggestion list with a map. Typed text
 * goes to the presenter as a place query, and picking a suggestion sends it to the presenter and
 * brings the map back. The presenter's selection stream then moves the camera and drops a marker.
 * The presenter and binding live in holders set in onActivityReady and initViews and emptied in
 * onDestroy, so the presenter must be set before initViews reads it. A callback stored through the
 * companion's show runs when the user confirms or clears.
 */
package com.garnofen.drive.android.flow.main.addressfinder

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import androidx.transition.AutoTransition
import androidx.transition.Transition
import androidx.transition.TransitionManager
import android.widget.PopupWindow as ActivePopup
import app.core.AddressFinderComponent
import app.core.AddressFinderBindingBase
import app.core.SceneAddressFinderMainBinding as AddressFinderSceneBinding
import app.core.BaseDestinationFragment
import app.core.CardConfig
import app.core.KeyboardUtils
import app.core.LatLng2
import app.core.MapManager
import java.util.concurrent.atomic.AtomicReference as ValueHolder
import app.core.WeakContext
import com.google.android.gms.maps.model.LatLng
import com.garnofen.drive.mpp.location.model.toGeoPoint as toLatLng
import com.garnofen.drive.R
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.MarkerOptions
import com.garnofen.drive.android.scaffold.ViewUiActionRunner
import com.garnofen.drive.manifest.creator.scene.PlaceSuggestionsListViewAdapter
import com.garnofen.drive.manifest.place.PlaceLookupViewModel
import com.garnofen.drive.mpp.entity.manifest.model.Waypoint
import com.garnofen.drive.mpp.flow.main.addressfinder.AddressFinderPresenter
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors
import com.garnofen.drive.util.rx.LifecycleSubscriber
import com.pelmerix.powdroid.ui.rx.onDebounceClick

class AddressFinderSceneFragment : BaseDestinationFragment() {
    override val layoutId: Int = R.layout.scene_address_finder_main

    /**
     * Holders let onDestroy empty these references, after which get returns null.
     */
    private val presenterHolder = ValueHolder<AddressFinderPresenter>()
    private val bindingHolder = ValueHolder<AddressFinderBindingBase>()
    private val placeLookup = PlaceLookupViewModel()
    /**
     * The same placeLookup instance is shared with the search bar and the suggestion list, so all
     * three see one query state.
     */
    private val viewModel = AddressFinderViewModel(placeLookup)
    private var activePopup: ActivePopup? = null
    /**
     * A new manager is made on each initViews, and the previous one is released first.
     */
    private var mapManager: MapManager? = null

    /**
     * Reads the holder on every access, so it yields whatever setPresenter last stored, or null
     * after onDestroy.
     */
    private val presenter by presenterHolder

    override fun onActivityReady(activity: Activity) {
        super.onActivityReady(activity)
        setPresenter(addressFinderComponent().createPresenter())
    }

    /**
     * Must run before the visibility changes it animates, because beginDelayedTransition captures
     * the scene at that moment and animates to the next frame over 100 ms. It does nothing when no
     * binding is held.
     */
    private fun animateLayoutChange() {
        val binding = bindingHolder.get() ?: return
        val transition: Transition = AutoTransition()
        transition.setDuration(100L)
        TransitionManager.beginDelayedTransition(binding.root as ViewGroup, transition)
    }

    /**
     * Posts to the UI thread, and nothing runs if the fragment has no activity.
     */
    private fun dismissActivePopup() {
        activity?.runOnUiThread {
            activePopup?.dismiss()
            activePopup = null
        }
    }

    private fun setPresenter(presenter: AddressFinderPresenter) {
        presenterHolder.set(presenter)
    }

    /**
     * While the place lookup is visible, this cancels the presenter's selection and fires the
     * pending callback. Otherwise it only reveals the lookup, so a second press is needed to
     * finish.
     */
    private fun onConfirmClicked() {
        val controlsVisible = viewModel.placeLookupSceneVisibility.value ?: false
        if (controlsVisible) {
            presenter.cancelSelection()
            runPendingCallback()
        } else {
            viewModel.showPlaceLookup()
        }
    }

    /**
     * Confirms the presenter's selection and fires the pending callback.
     */
    private fun onClearClicked() {
        presenter.confirmSelection()
        runPendingCallback()
    }

    /**
     * When the map becomes available and the presenter already holds a lookup result, the camera
     * jumps straight to it.
     */
    private fun onMapReady(map: GoogleMap, mapFrame: ViewGroup) {
        val currentResults = presenter.getLookupResults()
        if (currentResults != null) {
            zoomToLocation(currentResults.toLatLng())
        }
    }

    private fun addressFinderComponent(): AddressFinderComponent =
        mainActivity.mainComponent().addressFinderComponent()

    /**
     * The marker title falls back to "Selected Location" when the waypoint has no address or no
     * line1. Each call adds one more marker.
     */
    private fun showFocussedPlaceMarker(waypoint: Waypoint) {
        activity?.runOnUiThread {
            mapManager?.withMap { map ->
                val marker =
                    MarkerOptions().title(waypoint.address?.line1 ?: "Selected Location")
                        .position(waypoint.location.toGoogle())
                map.addMarker(marker)
            }
        }
    }

    /**
     * Unlike showResultsList, this runs directly on the calling thread without runOnUiThread. It
     * shows the map, hides the list and keyboard, and reveals the place lookup.
     */
    private fun hideSearchResults() {
        animateLayoutChange()

        val binding = bindingHolder.get()
        if (binding != null) {
            binding.resultsContainer.visibility = View.GONE
            binding.mapContainer.visibility = View.VISIBLE
            context?.let { KeyboardUtils.hideKeyboard(it, binding.root) }
        }
        viewModel.showPlaceLookup()
    }

    private fun showResultsList() {
        activity?.runOnUiThread {
            animateLayoutChange()

            val binding = bindingHolder.get()
            if (binding != null) {
                binding.resultsContainer.visibility = View.VISIBLE
                binding.mapContainer.visibility = View.GONE
            }
            viewModel.hidePlaceLookup()
        }
    }

    /**
     * Invoking before clearing means the callback runs at most once per show. If there is none,
     * only the clear happens.
     */
    private fun runPendingCallback() {
        pendingCallback?.invoke()
        pendingCallback = null
    }

    /**
     * Zoom level 16 is used for every camera move this fragment makes.
     */
    private fun zoomToLocation(location: LatLng2) {
        activity?.runOnUiThread {
            mapManager?.withMap { map ->
                map.moveCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        location.toGoogle(),
                        16f
                    )
                )
            }
        }
    }

    override fun initViews() {
        val subscriber =
            LifecycleSubscriber.create(viewLifecycleOwner, AddressFinderSceneFragment::class.java)
        // Needs the presenter already set, because the delegate is read here.
        viewModel.bindToPresenter(subscriber, presenter)

        // Throws if the fragment has no root view yet.
        val binding = AddressFinderSceneBinding.bind(getRootView()!!)

        bindingHolder.set(binding)
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        val searchBarBinding = binding.searchBar.viewBinding

        binding.searchBar.bind(viewLifecycleOwner, placeLookup)

        subscriber.add(searchBarBinding.showResultsButton.clickWithDebounce {
            showResultsList()
        })

        subscriber.add(searchBarBinding.confirmButton.clickWithDebounce {
            onConfirmClicked()
        })

        subscriber.add(binding.clearSelectionButton.clickWithDebounce(label = "ADSF-SELB") {
            onClearClicked()
        })

        // The emitted wrapper's value is cast to a nullable Waypoint. A waypoint zooms the map and
        // marks it, and null dismisses the popup.
        subscriber.addSubscription(
            presenter.observeSelection().subscribeIgnoringErrors(name = "AFSF-CFA") { wo ->
                val waypoint = wo.value as Waypoint?
                if (waypoint != null) {
                    zoomToLocation(waypoint.location)
                    showFocussedPlaceMarker(waypoint)
                } else {
                    dismissActivePopup()
                }
            }
        )

        subscriber.add(searchBarBinding.resetButton.clickWithDebounce(label = "AFSF-clear") {
            placeLookup.resetSearch()
        })

        searchBarBinding.queryField.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Fires on every edit with the field's full text, not just the changed part.
                presenter.queryPlaces(s.toString())
            }
        })

        val suggestionsBinding = binding.suggestions
        val suggestionsList = suggestionsBinding.suggestionsList
        suggestionsBinding.viewModel = placeLookup
        suggestionsBinding.lifecycleOwner = viewLifecycleOwner
        // The lambda re-reads the distance unit from the active session each time the adapter asks
        // for a card config.
        val cardConfigProvider = { CardConfig(mainActivity.mainComponent().activeUserSessionComponent().activeUserSessionManager.distanceUnitProvider()) }
        val uiActionRunner = ViewUiActionRunner(binding.root)
        // The manifest and favorite checks are fixed to false for every suggestion here.
        val adapter = PlaceSuggestionsListViewAdapter(
            requireContext(),
            uiActionRunner,
            cardConfigProvider,
            isIncludedInManifest = { false },
            isFavorite = { false }
        )
        adapter.observeSelectPlaceSuggestion(viewLifecycleOwner) { suggestion ->
            presenter.selectPlaceSuggestion(suggestion)
            hideSearchResults()
        }
        suggestionsList.adapter = adapter
        // Hands the adapter to placeLookup, which feeds it suggestions for this view's lifecycle.
        placeLookup.bindPlaceSuggestionsAdapter(binding.root, viewLifecycleOwner, adapter)

        // A null value counts as empty. An empty query with isSearchAddressEnabled true shows the
        // map. An empty query with it false, or any text at all, shows the results list.
        placeLookup.isEmptyQuery.observe(viewLifecycleOwner, { isEmpty ->
            if (isEmpty ?: true) {
                if (viewModel.isSearchAddressEnabled) {
                    hideSearchResults()
                } else {
                    showResultsList()
                }
            } else {
                showResultsList()
            }
        })

        // Releases the manager from a previous view before replacing it.
        mapManager?.release()
        MapManager(R.id.mapFrameContainer, WeakContext(requireContext())).also {
            it.attach(childFragmentManager)
            // Null map values are skipped, so onMapReady only ever sees a live map.
            it.mapLiveData.observe(viewLifecycleOwner, { map ->
                if (map != null) {
                    onMapReady(map, binding.mapFrame)
                }
            })
        }.also {
            mapManager = it
        }

    }

    /**
     * Empties both holders, so later reads of presenter or the binding return null.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenterHolder.clear()
        bindingHolder.clear()
        viewModel.clearSubscriptions()
        activePopup = null
        pendingCallback = null
    }

    /**
     * The callback lives in the companion, so it is shared by every instance of this fragment.
     */
    companion object {
        /**
         * A second call before confirm or clear replaces the earlier callback.
         */
        fun show(callback: (() -> Unit)?) {
            pendingCallback = callback
        }

        // Run once when the user confirms or clears the selection, then dropped.
        private var pendingCallback: (() -> Unit)? = null
    }
}

// The holders, click subscriptions and binding members under the names this fragment uses them by.
private operator fun <T> ValueHolder<T>.getValue(thisRef: Any?, property: kotlin.reflect.KProperty<*>): T = get()

/**
 * Stores null in the holder.
 */
private fun <T> ValueHolder<T>.clear() = set(null)

/**
 * Converts the app's coordinate type to the Google Maps LatLng used by markers and camera updates.
 */
private fun LatLng2.toGoogle() = LatLng(latitude, longitude)

/**
 * The label is passed on as the debounce identifier and is null by default.
 */
private fun View.clickWithDebounce(label: String? = null, onClick: () -> Unit) =
    onDebounceClick(identifier = label, onClickListener = onClick)

/**
 * Ties an RxJava disposable to the subscriber's lifecycle.
 */
private fun LifecycleSubscriber.add(disposable: io.reactivex.disposables.Disposable) = bindDisposable(disposable)

/**
 * Ties a Reaktive disposable, such as the presenter's selection stream, to the subscriber's
 * lifecycle.
 */
private fun LifecycleSubscriber.addSubscription(disposable: com.badoo.reaktive.disposable.Disposable) = bindDisposeHandle(disposable)

private val AddressFinderBindingBase.resultsContainer get() = searchResultsContainer

private val AddressFinderBindingBase.mapContainer get() = placeLookupLayout

private val AddressFinderBindingBase.suggestions get() = searchResultsBinding

private val AddressFinderBindingBase.mapFrame get() = mapFrameContainer

private val AddressFinderBindingBase.clearSelectionButton get() = selectButton

private val app.core.WidgetPlaceLookupSearchbarBinding.queryField get() = queryInput

private val app.core.WidgetPlaceLookupSearchbarBinding.resetButton get() = clearButton

private val app.core.PlaceSearchResultsBinding.suggestionsList get() = placeSuggestionsList
