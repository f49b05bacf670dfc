package com.garnofen.drive.android.flow.main.inventory.addressbook

import androidx.activity.compose.BackHandler
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.unit.dp
import com.badoo.reaktive.observable.observeOn
import com.garnofen.drive.android.location.autocomplete.AddressLookupPageController
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import com.garnofen.drive.mpp.location.addressbook.presenter.SavedAddressLookupScenePresenter
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors
import app.core.Cancellable
import com.badoo.reaktive.disposable.CompositeDisposable
import app.core.AddressLookupState as SavedAddressLookupViewState
import app.core.SchedulerProvider
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope

/**
 * The page controller for the SavedAddressLookupPage.
 *
 * @property navigator Provides the scheduler the view states are observed on.
 * @property presenter The saved address lookup screen presenter.
 * @property addressLookup An internal AddressLookupPageController that will take care of rendering the internal Autocomplete Page.
 *
 */
class SavedAddressLookupPageController private constructor(
    private val navigator: SchedulerProvider,
    private val presenter: SavedAddressLookupScenePresenter
) : Cancellable {

  /**
   * Factory object.
   */
  companion object Factory {

    /**
     * Creates a controller that already observes the presenter's view states.
     *
     * @param navigator Provides the scheduler the view states are observed on.
     * @param presenter The saved address lookup screen presenter.
     * @return The [SavedAddressLookupPageController] instance.
     */
    fun create(
      navigator: SchedulerProvider,
      presenter: SavedAddressLookupScenePresenter
    ): SavedAddressLookupPageController {
      // The factory starts observation before returning, so callers never hold a controller whose
      // view state is not yet mirrored from the presenter.
      return SavedAddressLookupPageController(navigator, presenter).apply {
        observeViewState()
      }
    }
  }
  
  private val disposables: CompositeDisposable = CompositeDisposable()
  
  private var scope: CoroutineScope? = null
  
  /**
   * Seeded with the presenter's current view state so the first composition has content before the
   * stream emits.
   */
  private val viewState = mutableStateOf(presenter.currentSceneViewState())
  
  private val addressLookup: AddressLookupPageController = AddressLookupPageController.create(navigator, presenter)

  /**
   * The main Saved Address Lookup page.
   *
   * Contains a scaffold with the app bar & autocomplete content stacked vertically.
   */
  @Composable
  fun SavedAddressPlaceLookupPage() {
    // Reassigned on each recomposition; the scope stays null until the page has been composed at
    // least once.
    scope = rememberCoroutineScope { EmptyCoroutineContext }

    // The system back gesture and the app bar arrow both go through goBack, so they lead to the
    // same navigation.
    BackHandler {
      goBack()
    }

    PlaceLookupPageFrame()
  }

  /**
   * Disposes the view state subscription.
   */
  override fun cancel() {
    // After dispose the composite stays disposed, so a later observeViewState call on this
    // instance would not keep its subscription.
    disposables.dispose()
  }

  /**
   * Scaffold with a top app bar holding the back button, and the page content.
   *
   */
  @Composable
  private fun PlaceLookupPageFrame() {
    val scaffoldState = rememberScaffoldState()

    Scaffold(
      scaffoldState = scaffoldState,
      topBar = {
        TopAppBar(
          title = {},
          navigationIcon = {
            IconButton(
              onClick = { goBack() }
            ) {
              Icon(Icons.Filled.ArrowBack, contentDescription = null, tint = GarnoFenAppTheme.colors.textSecondary)
            }
          },
          backgroundColor = GarnoFenAppTheme.colors.backgroundColor,
          contentColor = GarnoFenAppTheme.colors.textSecondary,
          elevation = 0.dp
        )
      },
      snackbarHost = { scaffoldState.snackbarHostState }
    ) {
      // Reading viewState.value here makes the content recompose each time a new state is mirrored
      // in.
      PageContent(viewState.value)
    }
  }

  /**
   * The actual page content.  For this case, the AddressLookup page.
   *
   */
  @Composable
  private fun PageContent(viewState: SavedAddressLookupViewState) {
    addressLookup.AddressLookupScene(viewState.viewState)
  }

  private fun goBack() {
    // Back is handled by sending the presenter to place lookup, so the navigation target is
    // decided by the presenter.
    presenter.openPlaceLookup()
  }

  /**
   * Observes the presenter's view states and mirrors them into [viewState].
   *
   */
  fun observeViewState() {
    // Each call adds another subscription to the same composite, so calling this again after
    // create would mirror the view states twice; cancel disposes them all together.
    disposables.add(
      presenter.observeSceneViewStates()
          .observeOn(navigator.main())
          .subscribeIgnoringErrors(name = "RRGPC-VS") { viewState.value = it }
    )
  }
}
