/*
 * Builds a Compose address search page whose content follows a presenter's stream of lookup
 * states. A controller made through create subscribes to that stream on the main scheduler and
 * keeps the typed query in Compose state. Edits, clears and taps on suggestions go back to the
 * presenter through setTitle and setLocation. While no state is supplied, the scene shows a
 * shimmering search bar. Otherwise it shows the search bar, a progress bar while loading, and the
 * suggestion list. The subscription and the search bar share the typed text, and the query key
 * decides when an incoming state may overwrite it.
 */
package com.garnofen.drive.android.location.autocomplete

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.stringResource
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Place
import androidx.compose.material.icons.filled.Search
import com.badoo.reaktive.observable.observeOn
import com.garnofen.drive.R
import com.garnofen.drive.androidcore.ui.compose.widget.SrTextField
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable
import com.valentinilk.shimmer.shimmer
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import app.core.Cancellable
import app.core.AddressLookupPresenter
import app.core.AddressLookupViewState
import com.badoo.reaktive.disposable.CompositeDisposable
import com.badoo.reaktive.disposable.plusAssign
import app.core.AddressItem as PlaceSuggestion
import app.core.SchedulerProvider
import app.core.Spacing

/**
 * Holds the subscription and the typed text between compositions, and releases the subscription
 * through Cancellable.
 */
class AddressLookupPageController
private constructor(
    private val schedulerProvider: SchedulerProvider,
    private val presenter: AddressLookupPresenter,
) : Cancellable {

  // Collects the state subscription made in setup so that cancel can dispose it in one call.
  private val disposables = CompositeDisposable()

  private lateinit var coroutineScope: CoroutineScope

  private val viewState = mutableStateOf(presenter.controller)
  // Compose state, so writes from the subscription or the text field recompose every reader: the
  // field, the clear button and the list's trailing item.
  private var currentSearchQuery: String by mutableStateOf("")

  // Starts with a sentinel that differs from any real key, so the first state always copies its
  // query into the field.
  private val lastQuery = AtomicReference("INITIAL_VALUE")
  private fun setup() {
    disposables +=
        (presenter.observeEvents() as CommonObservable<AddressLookupViewState>)
            .observeOn(schedulerProvider.main())
            .subscribeIgnoringErrors(name = "RRGPC-VS") { result ->
              // The typed text is only replaced when the state belongs to another query.
              val previousQueryKey = lastQuery.get()
              // The key is stored before the comparison result is used. A later state with the
              // same key therefore counts as a repeat.
              lastQuery.set(result.queryKey)
              if (previousQueryKey != result.queryKey) {
                // Example: keys arrive as "a", then "a", then "b". The first and third states set
                // the field's text. The second leaves alone whatever the user typed meanwhile.
                currentSearchQuery = result.query
              }
              viewState.value = result
            }
  }

  // Once disposed, the subscription stops, and no further states reach viewState or the typed
  // text.
  override fun cancel() {
    disposables.dispose()
  }

  @Composable
  fun AddressLookupScene(
      optViewState: AddressLookupViewState?,
  ) {
    coroutineScope = rememberCoroutineScope()
    // A null state means nothing has arrived yet, so a placeholder stands in for the full page.
    if (optViewState == null) EmptyPageContent() else PlaceLookupPageContent(optViewState)
  }

  @Composable
  private fun EmptyPageContent() {
    // The search bar is drawn under the shimmer with its progress bar forced off.
    Box(modifier = Modifier
        .fillMaxSize()
        .shimmer()) { SearchBar(isPlaceLookupInProgress = false) }
  }

  @Composable
  private fun NoResultsMessage() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = Spacing.medium * 2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally) {
      Text(
          text = stringResource(R.string.autocomplete_no_place_suggestions_found),
          style = GarnoFenAppTheme.typography.title.h6,
      )
    }
  }

  @Composable
  fun PlaceLookupPageContent(lookupState: AddressLookupViewState) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
      SearchBar(lookupState.isPlaceLookupInProgress)
      Spacer(modifier = Modifier.height(16.dp))
      // The typed text is passed rather than the state's query, so the trailing item follows
      // keystrokes before the presenter answers.
      SearchResults(
          currentQuery = currentSearchQuery,
          placeSuggestions = lookupState.placeSuggestions,
          isPlaceLookupFinished = lookupState.isPlaceLookupFinished)
    }
  }

  @Composable
  private fun SearchBar(isPlaceLookupInProgress: Boolean) {
    Column(
        modifier =
            Modifier.fillMaxWidth().padding(horizontal = Spacing.medium),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
      // Each edit updates the local text first and then asks the presenter for a new lookup. The
      // reply carries the same key, so it will not overwrite the text being typed.
      SrTextField(
          value = currentSearchQuery,
          onValueChange = {
            currentSearchQuery = it
            presenter.setTitle(it)
          },
          modifier = Modifier.fillMaxWidth(),
          leadingIcon = { Icon(Icons.Filled.Search, contentDescription = null) },
          trailingIcon = {
            if (currentSearchQuery.isNotBlank()) {
              // Shown only for non-blank text. It clears the field and the presenter's query
              // together, so they stay in step.
              IconButton(
                  onClick = {
                    currentSearchQuery = ""
                    presenter.setTitle("")
                  },
              ) {
                Icon(Icons.Filled.Clear, contentDescription = null)
              }
            }
          },
          shape = GarnoFenAppTheme.shapes.small,
          capitalization = KeyboardCapitalization.None,
          imeAction = ImeAction.Search,
      )
      // The progress bar follows only the state's loading flag, whatever the text holds.
      if (isPlaceLookupInProgress) {
        LinearProgressIndicator(
            modifier = Modifier.fillMaxWidth().padding(top = 2.dp),
        )
      }
    }
  }

  @Composable
  private fun SearchResults(
      currentQuery: String,
      placeSuggestions: List<PlaceSuggestion>,
      isPlaceLookupFinished: Boolean,
  ) {
    LazyColumn(
        modifier = Modifier.fillMaxWidth().padding(horizontal = Spacing.medium),
    ) {
      // The no-results message needs both a finished lookup and an empty list. With an unfinished
      // lookup and an empty list, the else branch adds zero rows.
      when {
        isPlaceLookupFinished && placeSuggestions.isEmpty() -> {
          item { NoResultsMessage() }
        }
        else -> {
          items(placeSuggestions) { AddressSearchResultItem(it) }
        }
      }
      // This item is appended after either branch's rows, but only when the text has a
      // non-whitespace character.
      if (currentQuery.isNotBlank()) {
        item {
          Spacer(modifier = Modifier.height(16.dp))
          DropPinOnMapMessage()
          Spacer(modifier = Modifier.height(16.dp))
        }
      }
    }
  }

  @Composable
  private fun AddressSearchResultItem(placeSuggestion: PlaceSuggestion) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        modifier = Modifier.fillMaxWidth().clickable {
          // Only the suggestion's id goes to the presenter, and the row itself does nothing else
          // on tap.
          presenter.setLocation(placeSuggestion.placeId)
        }
    ) {
      Column(modifier = Modifier.padding(end = 16.dp),
          horizontalAlignment = Alignment.CenterHorizontally) {
        Icon(imageVector = Icons.Filled.Place,
            contentDescription = null,
            tint = GarnoFenAppTheme.colors.primary
        )
        // The distance caption and its spacer sit under the pin only when the suggestion has a
        // distance.
        if (placeSuggestion.distance != null) {
          Spacer(modifier = Modifier.height(2.dp))
          Text(
              text = placeSuggestion.distance,
              style = GarnoFenAppTheme.typography.body.caption,
          )
        }
      }
      Column(modifier = Modifier.fillMaxWidth(1f)) {
        Text(
            text = placeSuggestion.mainText.toString()
        )
        Text(
            text = placeSuggestion.secondaryText.toString(),
            color = GarnoFenAppTheme.colors.onSurface,
            style = GarnoFenAppTheme.typography.body.body2
        )
        Spacer(modifier = Modifier.height(8.dp))
        Divider(modifier = Modifier.padding(start = 0.dp))
        Spacer(modifier = Modifier.height(8.dp))
      }
    }
  }

  @Composable
  private fun DropPinOnMapMessage() {

  }


  internal companion object {
    fun create(
        schedulerProvider: SchedulerProvider,
        presenter: AddressLookupPresenter,
    ): AddressLookupPageController {
      // The constructor is private, so this is the only way to build the controller. It runs setup
      // immediately, which means the subscription exists before any scene composes.
      return AddressLookupPageController(schedulerProvider, presenter).also { it.setup() }
    }
  }
}

// The lookup state's fields under the names this page reads.
private val AddressLookupViewState.queryKey: String get() = id
private val AddressLookupViewState.isPlaceLookupInProgress: Boolean get() = isLoading
private val AddressLookupViewState.placeSuggestions: List<PlaceSuggestion> get() = items
/**
 * The no-results message depends on this flag, so its meaning in the lookup state decides when
 * that message appears.
 */
private val AddressLookupViewState.isPlaceLookupFinished: Boolean get() = hasResults
private val PlaceSuggestion.placeId get() = id
private val PlaceSuggestion.mainText: CharSequence get() = title
private val PlaceSuggestion.secondaryText: CharSequence get() = subtitle
