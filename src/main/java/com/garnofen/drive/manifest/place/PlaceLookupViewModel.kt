/*
 * Holds the state of a place search screen as LiveData built from the typed query and from lookup
 * results. Text set through setQueryText or getQueryInput flows into query, which drops repeated
 * values. Results from onSearchResult drive the suggestion list, the no-results message box with
 * its icon and message, and the free-mode notice. beginSearch, onSearchResult, resetSearch and
 * dismissSearch switch the searching flag and queryActive, which shouldShowNoResults reads.
 * bindPlaceSuggestionsAdapter passes each result list to the adapter.
 */
package com.garnofen.drive.manifest.place

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.garnofen.drive.R
import com.garnofen.drive.android.util.ui.UiUtils
import com.garnofen.drive.manifest.creator.scene.PlaceSuggestionsListViewAdapter
import com.garnofen.drive.mpp.location.query.LocationQueryError
import java.util.concurrent.atomic.AtomicReference
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import app.core.LookupResult
import androidx.lifecycle.MediatorLiveData as MergedLiveData
import app.core.RouteAction
import app.core.RouteNotice
import app.core.TrackedLiveData
import java.util.concurrent.atomic.AtomicBoolean

/** View model for the place lookup UI. */
class PlaceLookupViewModel : ViewModel() {
    private val queryInput = MutableLiveData<String>()

    /**
     * This is the same object as queryInput, so setQueryText also feeds the query stream, and
     * currentQuery reads the raw typed text.
     */
    private val queryText: MutableLiveData<String> = queryInput

    /**
     * Starts empty like query's initial value, so an empty first input emits nothing.
     */
    private val lastQuery = AtomicReference("")

    /** Only passes on input that differs from the previous value. */
    val query: LiveData<String> by lazy {
        MergedLiveData<String>().apply {
            setValue("")

            // getAndSet stores the new value and returns the old one in one step, so entering "ab"
            // twice in a row emits only once.
            addSource(queryInput) { query ->
                val lastQuery = lastQuery.getAndSet(query)
                if (lastQuery != query) {
                    setValue(query)
                }
            }
        }
    }

    private val suggestionQueryInput = MutableLiveData<String>()

    val suggestionQuery: LiveData<String>
        get() = suggestionQueryInput

    private val selectedResults = MutableLiveData<LookupResult>()

    val placeResults: LiveData<LookupResult>
        get() = selectedResults

    val isEmptyQuery by lazy {
        // True for null, empty or whitespace-only text such as "  ".
        query.map { it.isNullOrBlank() }
    }

    val suggestionsVisibility = MergedLiveData<Boolean>()

    val messageBoxShown = MergedLiveData<Boolean>()

    /**
     * Set by beginSearch and onSearchResult and cleared by resetSearch; while it is false,
     * shouldShowNoResults returns false.
     */
    private val queryActive = AtomicBoolean(false)

    /** Indicates if we are running a search request. */
    private val isSearchingInput =
        TrackedLiveData<Boolean>().apply {
            setValue(false)
        }

    val isSearching: LiveData<Boolean>
        get() = isSearchingInput

    val isMessageBoxShown: LiveData<Boolean> by lazy {
        MergedLiveData<Boolean>().apply {
            // While a search runs the result is true whatever messageBoxShown holds; otherwise a
            // null messageBoxShown counts as false.
            fun compute(): Boolean = isSearching.value.let {
                if (it == true) true else messageBoxShown.value ?: false
            }

            addSource(isSearching) {
                setValue(compute())
            }

            addSource(messageBoxShown) {
                setValue(compute())
            }
        }
    }

    private val freeModeNoticeSuppressed = AtomicBoolean(false)

    private val _isFreeModeNoticeVisible by lazy {
        MergedLiveData<Boolean>().apply {
            setValue(false)

            addSource(placeResults) {
                updateFreeModeNotice()
            }
        }
    }

    private fun updateFreeModeNotice() {
        // With no results the count is -1, so the notice then depends only on the suppressed flag.
        val remaining = placeResults.value?.remainingCount() ?: -1
        // For example, the flag set and remaining 0 gives true, while the flag set and remaining 3
        // gives false.
        _isFreeModeNoticeVisible.setValue(freeModeNoticeSuppressed.get() && remaining <= 0)
    }

    val freeModeNotice = _isFreeModeNoticeVisible

    init {
        suggestionsVisibility.addSource(isEmptyQuery) {
            // postValue hands the update to the main thread, so when several sources fire before
            // it runs, only the last posted value is delivered.
            suggestionsVisibility.postValue(!it && hasSelectableResults())
        }

        suggestionsVisibility.addSource(placeResults) {
            // Here it is the LookupResult, so an empty result hides the suggestions even when it
            // matches the query.
            suggestionsVisibility.postValue(!it.isEmpty() && hasSelectableResults())
        }

        messageBoxShown.addSource(isEmptyQuery) {
            messageBoxShown.postValue(shouldShowNoResults())
        }

        messageBoxShown.addSource(placeResults) {
            messageBoxShown.postValue(shouldShowNoResults())
        }

        messageBoxShown.addSource(isSearching) {
            messageBoxShown.postValue(shouldShowNoResults())
        }
    }

    @Synchronized fun hasSelectableResults(): Boolean {
        val results = placeResults.value
        val query = query.value
        // Results count only if matches ties them to the current query, so results left from an
        // earlier query stay hidden.
        return !query.isNullOrBlank() && results != null && results.matches(query) && !results.isEmpty()
    }

    @Synchronized fun shouldShowNoResults(): Boolean {
        // Nothing is shown while a search runs, before any search starts, or after a reset.
        if (isSearchingInput.getLatestValue() == true || !queryActive.get()) {
            return false
        }

        // Both the raw text and the de-duplicated query must be non-blank.
        val displayedQueryText = queryText.value ?: return false
        if (displayedQueryText.isBlank()) {
            return false
        }

        val results = placeResults.value
        val query = query.value
        if (query.isNullOrBlank() || results == null || !results.matches(query)) {
            return false
        }

        // A skipped lookup never opens the message box, even when it has no results.
        if (results.error() == LocationQueryError.SKIPPED) {
            return false
        }

        return results.isEmpty()
    }

    /** Marks the query as active and enters the searching state. */
    fun beginSearch(queryText: String?) {
        queryActive.set(true)
        isSearchingInput.setValue(true)
    }

    /** Resets the suggestion query and the results. */
    fun resetSearch() {
        // Clearing queryActive makes shouldShowNoResults return false until the next search
        // begins.
        setSuggestionQuery("")

        queryActive.set(false)

        selectedResults.setValue(LookupResult.initial())
    }

    val noResultsIcon by lazy {
        // No result and a result without an error share the SKIPPED icon; the four failure errors
        // share one warning icon.
        placeResults.map { result ->
            when (result?.error()) {
                LocationQueryError.SKIPPED,
                null -> R.drawable.ic_location_off_black_24dp
                LocationQueryError.OFFLINE -> R.drawable.ic_no_internet_connection
                LocationQueryError.TIMEOUT,
                LocationQueryError.TRY_AGAIN,
                LocationQueryError.SERVICE_ERROR,
                LocationQueryError.PERMANENT_ERROR -> R.drawable.ic_warning_exclamation_circle
            }.run(::RouteNotice)
        }
    }

    val noResultsMessage by lazy {
        // TIMEOUT and TRY_AGAIN share one message; each other error has its own.
        placeResults.map { result ->
            when (result?.error()) {
                LocationQueryError.SKIPPED,
                null -> R.string.autocomplete_no_place_suggestions_found
                LocationQueryError.OFFLINE -> R.string.autocomplete_error_offline
                LocationQueryError.TIMEOUT,
                LocationQueryError.TRY_AGAIN -> R.string.autocomplete_error_try_again
                LocationQueryError.SERVICE_ERROR -> R.string.autocomplete_error_google
                LocationQueryError.PERMANENT_ERROR -> R.string.autocomplete_error_permanent
            }.run { RouteAction.fromResource(this) }
        }
    }

    fun bindPlaceSuggestionsAdapter(
        root: View,
        lifecycleOwner: LifecycleOwner,
        autocompleteSuggestionAdapter: PlaceSuggestionsListViewAdapter
    ) {
        /** On the initial load, the results are submitted after a short delay. */
        val wasEmpty = mutableListOf<Any?>()
        // wasEmpty holds the previous list. While it is empty, submission waits 150 ms and is
        // dropped if a newer result replaced this one meanwhile (identity check). Otherwise the
        // list is submitted at once, so every list that follows an empty one is delayed, not just
        // the first.
        placeResults.observe(lifecycleOwner, Observer { results ->
            if (wasEmpty.isEmpty()) {
                UiUtils.runDelayed(root, 150) {
                    if (placeResults.value === results) {
                        autocompleteSuggestionAdapter.submitList(results.results())
                    }
                }
            } else {
                autocompleteSuggestionAdapter.submitList(results.results())
            }
            wasEmpty.clear()
            wasEmpty.addAll(results.results())
        })
    }

    fun getQueryInput(): MutableLiveData<String> {
        return queryInput
    }

    fun setQueryText(input: String?) {
        queryText.setValue(input ?: "")
    }

    /** The current query text. */
    val currentQuery: String?
        get() = queryText.value

    fun setFreeModeNoticeSuppressed(suppressed: Boolean) {
        // Recomputes the notice right away instead of waiting for the next result.
        this.freeModeNoticeSuppressed.set(suppressed)
        updateFreeModeNotice()
    }

    /** Sets the suggestion query; null becomes an empty string. */
    fun setSuggestionQuery(query: String?) {
        suggestionQueryInput.setValue(query ?: "")
    }

    fun onSearchResult(result: LookupResult) {
        queryActive.set(true)
        // postValue lets this be called off the main thread; observers see both values on a later
        // main-thread pass.
        isSearchingInput.postValue(false)
        selectedResults.postValue(result)
    }

    fun dismissSearch() {
        resetSearch()

        // resetSearch leaves the searching flag alone, so it is cleared here; setValue must run on
        // the main thread.
        isSearchingInput.setValue(false)
    }
}
