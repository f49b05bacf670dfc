/*
 * Drives the saved-address place lookup scene on top of a BaseAddressLookupPresenter: query
 * handler results are fed into it, and each lookup view state it emits is copied into an
 * AddressLookupState kept in viewStateSubject. Selecting a suggestion geocodes it through
 * PlaceGeocoder, tracking progress and failure in the scene state and passing the resulting
 * Waypoint to onWaypointSelected on success. A change of lookup entity id resets the scene state
 * before the new lookup state is applied. cancel() resets the state and disposes both subscription
 * groups.
 */
package com.garnofen.drive.mpp.location.addressbook.presenter

import com.badoo.reaktive.single.doOnBeforeError
import com.garnofen.drive.mpp.entity.manifest.model.EntityId
import com.garnofen.drive.mpp.entity.manifest.model.LocationReferenceId
import com.garnofen.drive.mpp.entity.manifest.model.Waypoint
import com.garnofen.drive.mpp.flow.main.addressfinder.PlaceLookupQueryHandler
import com.garnofen.drive.mpp.location.autocomplete.presenter.BaseAddressLookupPresenter
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors
import com.garnofen.drive.mpp.util.log.Axe

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

import app.core.AddressFinderEvent
import app.core.AddressLookupState
import app.core.AddressLookupViewState
import app.core.Cancellable
import com.badoo.reaktive.disposable.CompositeDisposable
import com.garnofen.drive.mpp.scaffold.rx.asCommonObservable as asObservable
import com.badoo.reaktive.observable.Observable
import app.core.PlaceGeocoder
import app.core.PlaceLookupQueryProvider
import app.core.AddressLookupPresenter
import com.garnofen.drive.mpp.location.DistanceUnit as QueryGeocoder
import app.core.Router
import app.core.StateSubjectFactory

class SavedAddressLookupScenePresenter(
  private val router: Router,
  private val placeLookupQueryHandler: PlaceLookupQueryHandler,
  placeLookupQueryProvider: PlaceLookupQueryProvider,
  queryGeocoder: () -> QueryGeocoder,
  private val geocoder: PlaceGeocoder,
  private val onWaypointSelected: (Waypoint) -> Unit
) : Cancellable, AddressLookupPresenter {
  /**
   * Subscriptions made in init.
   */
  private val lookupDisposables = CompositeDisposable()
  /**
   * Geocoding request subscriptions; cleared before each new selection so an earlier request can
   * no longer report.
   */
  private val geocodingDisposables = CompositeDisposable()
  private val lookupPresenter =
      BaseAddressLookupPresenter(placeLookupQueryHandler, placeLookupQueryProvider, queryGeocoder)
  private val viewStateSubject = StateSubjectFactory.create(
      initialValue = createDefaultViewState()
  )
  // Last seen entity id of the lookup view state; accessed by name through queryTextUpdater.
  @Volatile private var l: Any? = EntityId.newId()

  fun openPlaceLookup() {
    val changePlaceAutoCompleteScene = AddressBookEvent.AddressBookSceneChanged(
        AddressBookScene.AddressPlaceLookup
    )
    router.dispatch(changePlaceAutoCompleteScene)
    // Reset state when opening scene.
    resetState()
  }

  fun onQueryChanged(event: AddressFinderEvent) {
    lookupPresenter.handleLookupState(event)
  }

  fun observeSceneViewStates(): Observable<AddressLookupState> =
      viewStateSubject.asObservable()

  // The lookup page's calls, under the names of the address lookup presenter it takes.
  override fun getController(): AddressLookupViewState = currentViewState()

  override fun observeEvents(): CommonObservable<AddressLookupViewState> = observeViewStates()

  override fun setTitle(title: String) = search(title)

  override fun setLocation(location: LocationReferenceId) = selectPlaceSuggestion(location)

  fun resetState() {
    emitDefaultViewState()
  }

  fun updateQuery(text: String) {
    lookupPresenter.setQuery(text)
    lookupPresenter.search(text)
  }

  private fun emitDefaultViewState() {
    viewStateSubject.onNext(createDefaultViewState())
  }

  /**
   * Applies f to the current state and emits only on change, so identical copies do not re-notify
   * subscribers.
   */
  private fun updateViewState(f: (AddressLookupState) -> AddressLookupState) {
    val prev = viewStateSubject.value
    val new = f(prev)
    if (new != prev) {
      viewStateSubject.onNext(new)
    }
  }

  fun currentSceneViewState(): AddressLookupState =
      viewStateSubject.value

  fun currentViewState(): AddressLookupViewState =
      lookupPresenter.currentViewState()

  fun observeViewStates(): CommonObservable<AddressLookupViewState> =
      lookupPresenter.observeViewStates()

  private fun handleAddressLookupViewState(lookupState: AddressLookupViewState) {
    val newEntityId = lookupState.id
    // Swaps in the new id by compare-and-set and compares it with the id it replaced; when they
    // differ (for example id A followed by id B), the default state is emitted first, clearing
    // isGeocoding and hasError, and the new lookup state is then copied onto it.
    while (true) {
      val recentEntityId = l
      if (queryTextUpdater.compareAndSet(this, recentEntityId, newEntityId)) {
        if (recentEntityId != newEntityId) {
          emitDefaultViewState()
        }
        break
      }
    }

    updateViewState { viewState ->
      viewState.copy(
          viewState = lookupState
      )
    }
  }

  fun search(query: String) {
    lookupPresenter.search(query)
  }

  fun selectPlaceSuggestion(id: LocationReferenceId) {
    // Clearing disposes any earlier geocoding request, so a stale result cannot reach
    // onWaypointSelected.
    geocodingDisposables.clear()
    lookupPresenter.markSelected(id)
    val selected = lookupPresenter.findResult(id)
    // An id missing from the current results is only logged; the scene state is left unchanged.
    if (selected != null) {
      updateViewState {
        it.copy(isGeocoding = true, hasError = false)
      }
      val geocodingTask = geocoder.geocodePlaceSuggestion(selected)
          .doOnBeforeError {
            handleCurrentGeocodingTaskFailed(it)
          }
          .subscribeIgnoringErrors(
              name = "SALSP-SPS",
              onSuccess = {
                handleCurrentGeocodingTaskSuccess(it)
              }
          )
      geocodingDisposables.add(geocodingTask)
    } else {
      Axe.log("SALSP-SPS-notFound")
    }
  }

  override fun cancel() {
    // Resets first so viewStateSubject subscribers get the default state before the subscriptions
    // are disposed.
    resetState()
    lookupDisposables.dispose()
    geocodingDisposables.dispose()
  }

  private fun handleCurrentGeocodingTaskFailed(error: Throwable) {
    updateViewState {
      it.copy(isGeocoding = false, hasError = true)
    }
  }

  private fun handleCurrentGeocodingTaskSuccess(location: Waypoint) {
    updateViewState {
      it.copy(isGeocoding = false, hasError = false)
    }
    // The state is cleared before the callback, so the callback sees geocoding finished.
    onWaypointSelected(location)
  }

  companion object {
    private val queryTextUpdater =
        AtomicReferenceFieldUpdater.newUpdater(SavedAddressLookupScenePresenter::class.java, Any::class.java, "l")

    /**
     * Also the subject's initial value: the default lookup view with no geocoding and no error.
     */
    private fun createDefaultViewState(): AddressLookupState =
      AddressLookupState(
          viewState = BaseAddressLookupPresenter.defaultViewState(),
          isGeocoding = false,
          hasError = false
      )
  }

  /**
   * Runs after the properties above are initialized, as Kotlin runs initializers in declaration
   * order, so the callbacks can use lookupPresenter, viewStateSubject and l.
   */
  init {
    // Handle place lookup query changes.
    lookupDisposables.add(
        placeLookupQueryHandler.observeResults()
            .subscribeIgnoringErrors(
                name = "RRGP-PLS",
                onNext = this::onQueryChanged
            )
    )
    // Handle query updates to the presenter.
    lookupDisposables.add(
        lookupPresenter.observeViewStates()
            .subscribeIgnoringErrors(
                "RRGP-ALP",
                onNext = this::handleAddressLookupViewState
            )
    )
  }
}
