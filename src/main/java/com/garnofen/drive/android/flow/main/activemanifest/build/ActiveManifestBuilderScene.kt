/*
 * Drives the active-manifest builder screen: a three-page pager (route status, address book,
 * import stops) that only the bottom navigation switches, and a place-search panel that can
 * replace the pager and the navigation. The search bar sends each edit and submission to the
 * presenter. The place lookup view model's empty-query flag decides whether the pager or the
 * search panel shows, and sceneState records which one is up so the back button can leave search
 * before navigating back. Suggestions picked from the list become new stops. bindViews must run
 * before the screen is used, and cancel undoes what it set up.
 */
package com.garnofen.drive.android.flow.main.activemanifest.build

import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.core.ActiveManifestBuilderBinding
import app.core.Cancellable
import app.core.ChildFragmentRouter
import android.transition.AutoTransition as DefaultTransition
import app.core.EventTracker
import app.core.FragmentHolder
import app.core.KeyboardUtils
import app.core.ManifestBuilderDeps
import app.core.AddressInfo
import io.reactivex.Single
import app.core.PagerView
import app.core.DistanceFormatOptions as PlaceCardConfig
import android.transition.TransitionManager as SceneTransitions
import app.core.SpeechRecognizer
import org.apache.commons.lang3.StringUtils
import com.garnofen.drive.android.flow.main.activemanifest.route.RouteOptimisationStateViewModel
import com.garnofen.drive.android.location.addressbook.AddressBookListPageFragment
import com.garnofen.drive.android.scaffold.ViewUiActionRunner
import com.garnofen.drive.R
import com.garnofen.drive.lifecycle.main.MainServiceInjector
import com.garnofen.drive.manifest.creator.scene.PlaceSuggestionsListViewAdapter
import com.garnofen.drive.manifest.place.PlaceLookupViewModel
import com.garnofen.drive.mpp.location.DistanceUnit
import com.garnofen.drive.util.rx.MixedDisposableHolder
import com.pelmerix.powdroid.react.recordNameOnError
import com.pelmerix.powdroid.react.subscribeIgnoringErrors
import com.pelmerix.powdroid.scaffold.SchedulerProvider
import com.pelmerix.powdroid.ui.rx.onDebounceClick
import java.util.concurrent.atomic.AtomicReference

class ActiveManifestBuilderScene(
  private val fragmentManagerProvider: ChildFragmentRouter,
  private val binding: ActiveManifestBuilderBinding,
  private val presenter: ManifestBuilderDeps,
  private val routeOptimisationState: RouteOptimisationStateViewModel,
  private val distanceUnitProvider: () -> DistanceUnit
) : Cancellable {
  /**
   * Shared by the search bar, the suggestion list and the empty-query observer, so all three see
   * the same query and results.
   */
  private val placeLookupViewModel = PlaceLookupViewModel()
  /**
   * Links the lookup view model to the presenter until cancel calls its own cancel.
   */
  private val placeLookupBinder =
      ActiveManifestBuilderPlaceLookupViewModelBinder.create(
          placeLookupViewModel,
          presenter
      )
  private val pageChangeListener = PageChangeListener()
  private val disposables = MixedDisposableHolder()
  /**
   * Starts as NORMAL, is written only by showNormalState and showPlaceSearch, and is read by the
   * back button to choose between leaving search and navigating back.
   */
  private val sceneState = AtomicReference(SceneState.NORMAL)

  /**
   * Lazy, so the page and its optimisation state are built only the first time the adapter or
   * cancel reads this holder.
   */
  private val routeStatusPageFragment by lazy {
    val page = RouteStatusPageFragment()
    page.setOptimisationState(routeOptimisationState)
    FragmentHolder(page)
  }

  private val addressBookListPageFragment by lazy {
    FragmentHolder(AddressBookListPageFragment())
  }

  /**
   * The import button maps to importStops, the file buttons ask isFileImportAllowed, and the pro
   * dialog's confirm button maps to showProInfo, all through the presenter extensions at the end
   * of this file.
   */
  private val importStopsPageFragment by lazy {
    FragmentHolder(ImportStopsPageFragment().apply {
      setCallbacks(presenter::importStops, presenter::isFileImportAllowed, presenter::showProInfo)
    })
  }

  fun bindViews(lifecycleOwner: LifecycleOwner) {
    val context = binding.root.context
    binding.pager.run {
      addPageListener(pageChangeListener)
      // With swiping off, the page changes only through setCurrentPage calls from the tab
      // handlers.
      setPagingEnabled(false)
      val adapter = ScenePagerAdapter()
      setAdapter(adapter)
      // Kept so cancel can drop the adapter reference.
      pagerAdapter = adapter
    }
    binding.searchBar.run {
      run {
        val searchBinding = viewBinding
        this.bind(lifecycleOwner, placeLookupViewModel)
        // The 100 ms debounce keeps a double tap from leaving search and then also navigating
        // back.
        disposables += searchBinding.backButton.onDebounceClick(100L) {
          hideKeyboard()
          // Leaves place search first when the scene is in that state.
          if (sceneState.get() == SceneState.PLACE_SEARCH) {
            showNormalState()
          } else {
            presenter.navigateBack()
          }
        }
        binding.bottomNavigation.setOnNavigationItemSelectedListener { item ->
          onTabSelected(item)
          // Returning true lets the navigation mark the tapped item as selected.
          true
        }
        disposables += searchBinding.clearButton.onDebounceClick(identifier = "AMBS-clear") {
          placeLookupViewModel.resetSearch()
        }
        disposables += searchBinding.micButton.onDebounceClick(identifier = "AMBS-mic") {
          launchSpeechRecognitionInput()
        }
        searchBinding.queryInput.addTextChangedListener(object : TextWatcher {
          override fun afterTextChanged(s: Editable?) {
          }

          override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
          }

          override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            presenter.onQueryChanged(s.toString())
          }
        })
        // Any editor action, whatever its id or event, submits the current text, and returning
        // true consumes the action.
        searchBinding.queryInput.setOnEditorActionListener { v, _, _ ->
          presenter.onQuerySubmitted(v.text.toString())
          true
        }
      }
    }
    binding.placeSuggestions.run {
      setViewModel(placeLookupViewModel)
      setLifecycleOwner(lifecycleOwner)
      placeSuggestionsList.run {
        val adapter = PlaceSuggestionsListViewAdapter(
            context,
            ViewUiActionRunner(binding.root),
            { PlaceCardConfig(distanceUnitProvider()) },
            isFavorite = presenter::isPlaceSaved,
            isIncludedInManifest = presenter::isPlaceInManifest
        ).apply {
          // A selected suggestion is added as a new stop through the presenter's place lookup
          // interactor.
          observeSelectPlaceSuggestion(lifecycleOwner,
              Observer {
                presenter.placeLookupInteractor.addPlaceSuggestionAsNewStop(it)
              })
        }
        this.adapter = adapter
        placeLookupViewModel.bindPlaceSuggestionsAdapter(binding.root, lifecycleOwner, adapter)
      }
    }
        // This observer is what switches modes while typing. A null value counts as empty, so null
        // or true shows the pager and false shows the search panel. For example, typing "a" makes
        // it false and shows search, and clearing the query makes it true and restores the pager.
        placeLookupViewModel.isEmptyQuery.observe(lifecycleOwner,
            Observer {
              if (it ?: true) {
                showNormalState()
              } else {
                showPlaceSearch()
              }
            })
  }

  /**
   * Clears click subscriptions, releases the page holders, cancels the binder and drops the
   * adapter, so bindViews must run again before reuse.
   */
  override fun cancel() {
    disposables.clear()
    routeStatusPageFragment.release()
    addressBookListPageFragment.release()
    placeLookupBinder.cancel()
    importStopsPageFragment.release()
    pagerAdapter = null
  }

  /**
   * A 100 ms auto transition on the root animates the visibility changes that follow it. Only
   * showNormalState starts one, so entering search switches without animation.
   */
  private fun beginTransition() {
    val transition = DefaultTransition().apply {
      setDuration(100L)
    }
    SceneTransitions.beginDelayedTransition(
        (binding.root as ViewGroup),
        transition)
  }

  /**
   * Returns null when no activity registration is present, and then the mic button does nothing
   * beyond tracking the event.
   */
  private fun getManifestService(): SpeechRecognizer? {
    return MainServiceInjector.instance.activityRegistration?.speechRecognizer()
  }

  private fun hideKeyboard() {
    KeyboardUtils.hide(binding.root)
  }

  /**
   * The launch event is tracked even when no recognizer is available. The result is delivered on
   * the main scheduler, errors are recorded under the chain's name and dropped, and blank text
   * leaves the query unchanged.
   */
  private fun launchSpeechRecognitionInput() {
    EventTracker.track("placeLookup_speechRecognition_launch")
    getManifestService()?.run {
      recognizeSpeech()
          .observeOn(SchedulerProvider.mainScheduler)
          .recordSingleNameOnError("placeLookup_speechRecognition")
          .subscribeSingleIgnoringErrors({ speechInput ->
            if (!StringUtils.isBlank(speechInput)) {
              placeLookupViewModel.setSuggestionQuery(speechInput)
            }
          })
    }
  }

  /**
   * Menu ids other than these three are ignored.
   */
  private fun onTabSelected(item: MenuItem) {
    when (item.itemId) {
      R.id.manifestBuilderTab_import -> showImportTab()
      R.id.manifestBuilderTab_route -> showRouteTab()
      R.id.manifestBuilderTab_saved -> showSavedTab()
    }
  }

  /**
   * The page numbers used by the tab handlers must match getItem: 0 is the route page, 1 the
   * address book and 2 import.
   */
  private fun showImportTab() {
    showNormalState()
    binding.pager.setCurrentPage(2, true)
  }

  /**
   * Called by the tabs, the back button and the empty-query observer. It always resets sceneState
   * to NORMAL.
   */
  private fun showNormalState() {
    beginTransition()
    binding.placeSearchPanel.visibility = View.GONE
    binding.bottomNavigation.visibility = View.VISIBLE
    binding.pager.visibility = View.VISIBLE
    sceneState.set(SceneState.NORMAL)
  }

  private fun showPlaceSearch() {
    binding.placeSearchPanel.visibility = View.VISIBLE
    binding.bottomNavigation.visibility = View.GONE
    binding.pager.visibility = View.GONE
    sceneState.set(SceneState.PLACE_SEARCH)
  }

  private fun showRouteTab() {
    showNormalState()
    binding.pager.setCurrentPage(0, true)
  }

  private fun showSavedTab() {
    showNormalState()
    binding.pager.setCurrentPage(1, true)
  }

  companion object

  private enum class SceneState {
    NORMAL,
    PLACE_SEARCH
  }

  private inner class PageChangeListener : PagerView.PageListener {
    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
    }
  }

  /**
   * Null before bindViews and after cancel.
   */
  private var pagerAdapter: ScenePagerAdapter? = null

  // Behaviour 1: only the current page fragment is resumed.
  private inner class ScenePagerAdapter : FragmentPagerAdapter(
      fragmentManagerProvider.fragmentManager,
      1
  ) {
    /**
     * Must match the number of positions handled in getItem, and the tab mapping in onTabSelected.
     */
    override fun getCount(): Int {
      return 3
    }

    /**
     * Any position other than 1 or 2, including 0, falls back to the route status page.
     */
    override fun getItem(position: Int): Fragment {
      return when (position) {
        1 -> addressBookListPageFragment.fragment() as Fragment
        2 -> importStopsPageFragment.fragment() as Fragment
        else -> routeStatusPageFragment.fragment() as Fragment
      }
    }
  }
}

/** The speech input's errors reported under the chain's name (RxPowExt), with its item type kept. */
@Suppress("UNCHECKED_CAST")
private fun <T : Any> Single<T>.recordSingleNameOnError(name: String): Single<T> =
    recordNameOnError(name) as Single<T>

/** The recognized text; a failed recognition is reported and otherwise ignored (RxPowExt). */
@Suppress("UNCHECKED_CAST")
private fun <T : Any> Single<T>.subscribeSingleIgnoringErrors(onSuccess: (T) -> Unit) =
    subscribeIgnoringErrors { onSuccess(it as T) }

/** Leaving the builder goes back from the stop builder scene. */
private fun ManifestBuilderDeps.navigateBack() = openStopBuilder()

/** Copies stops from an earlier route into this one. */
private fun ManifestBuilderDeps.importStops() = saveImportedStops()

/** Starts the file import for a pro service level; false (nothing started) shows the pro-only dialog. */
private fun ManifestBuilderDeps.isFileImportAllowed() = launchFileImport()

/** Each edit of the query looks places up while the service level allows lookups. */
private fun ManifestBuilderDeps.onQueryChanged(query: String) = searchPlaces(query)

/**
 * An editor action on the query field passes the whole current text to lookUpPlace.
 */
private fun ManifestBuilderDeps.onQuerySubmitted(query: String) = lookUpPlace(query)

/** A place in the address book is a saved one. */
private fun ManifestBuilderDeps.isPlaceSaved(address: AddressInfo) = isStopAllowed(address)

/** A place whose location is already a stop of the manifest. */
private fun ManifestBuilderDeps.isPlaceInManifest(address: AddressInfo) = isStopVisible(address)

/** The pro-only file import dialog's "find out more": the subscription overview. */
private fun ManifestBuilderDeps.showProInfo() = navigator.submitState(core.ScreenState.SubscriptionOverview())
