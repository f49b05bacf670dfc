/*
 * Runs autocomplete place lookups and publishes their outcome on resultsSubject. submitQuery emits
 * Started, builds LookupParams from the query, locale, optional country and bounding box, and
 * subscribes to the finder's task. Answers are dropped unless they belong to lastQuery, and errors
 * are mapped to OFFLINE, TIMEOUT or TRY_AGAIN from the exception message. Each task is kept in a
 * QueryHistory whose snapshot goes into error analytics. resetState empties results and selection
 * and drops pending subscriptions, while cancel completes the subjects for good.
 */
package com.garnofen.drive.mpp.flow.main.addressfinder

import com.garnofen.drive.mpp.location.model.BoundingBox
import com.garnofen.drive.mpp.location.model.Country
import com.garnofen.drive.mpp.location.query.LocationQueryError
import com.garnofen.drive.mpp.util.log.Axe
import java.util.Locale
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import app.core.Analytics
import app.core.AddressFinderEvent
import app.core.Cancellable
import com.badoo.reaktive.disposable.CompositeDisposable
import com.badoo.reaktive.single.subscribe
import app.core.OptionalValue
import app.core.EventTracker
import app.core.LookupParams
import app.core.LookupResult
import app.core.LookupTask
import com.garnofen.drive.mpp.location.geocode.AutocompleteSuggestionFinder
import com.badoo.reaktive.observable.Observable
import app.core.QueryHistory
import app.core.StateSubjectFactory
import app.core.Timestamp

class PlaceLookupQueryHandler(
    val localeSupplier: () -> Timestamp,
    private val taskFactory: AutocompleteSuggestionFinder
) : Cancellable {

    /**
     * Holds Empty until the first query, and resetState puts it back.
     */
    private val resultsSubject = StateSubjectFactory.create<AddressFinderEvent>(AddressFinderEvent.Empty)
    /**
     * Written only by publishResult and resetState; Started events and errors never reach it.
     */
    private val selectionSubject = StateSubjectFactory.create<OptionalValue<*>>(OptionalValue.empty<AddressFinderEvent>())

    private val disposables = CompositeDisposable()
    private val history = QueryHistory()

    // Updated through queryUpdater, which looks this field up by name.
    @Volatile
    private var f: Any = ""

    @Volatile
    private var lastQuery: Any = ""

    @Volatile
    private var autoCompleteEnabled = 1

    @Volatile
    private var country: Country? = null

    @Volatile
    private var boundingBox: BoundingBox? = null

    fun resetState() {
        f = ""
        // clear() disposes pending subscriptions but keeps the container usable for later queries,
        // whereas cancel's dispose() ends it for good.
        disposables.clear()
        resultsSubject.onNext(AddressFinderEvent.Empty)
        selectionSubject.onNext(OptionalValue.empty<AddressFinderEvent>())
    }

    override fun cancel() {
        resultsSubject.onComplete()
        selectionSubject.onComplete()
        disposables.dispose()
    }

    fun clear() {
        resetState()
    }

    private fun onQueryError(task: LookupTask, exception: Throwable) {
        // The failed task leaves history before the snapshot is taken, so the logged history lists
        // only the other tasks.
        history.remove(task)

        val query = task.requestParams.query
        val stackTrace = Axe.stackTraceOf(exception)
        // payload holds query, autoComplete and startedAt; extras merges it under the task_ prefix
        // with the history snapshot under history_.
        val payload = Analytics.fromMap(task.requestParams.let { mapOf("query" to it.query, "autoComplete" to it.autoComplete, "startedAt" to it.startedAt) })
        val extras = Analytics.mergeWithPrefixes(
            "task_", payload,
            "history_", history.snapshot()
        )

        Axe.logger.log("AUTOCOMPLETE_QUERY_ERROR; message=" + exception.message + "; error=" + stackTrace + "; payload=" + payload + ";")
        EventTracker.INSTANCE.logUser("AUTOCOMPLETE_QUERY_ERROR", extras)

        // Only the latest query reports its error.
        if (lastQuery == query) {
            // Checked in order on the lowercased message: for example
            // "java.net.UnknownHostException: x" gives OFFLINE, "Read timeout" gives TIMEOUT, and
            // a null message becomes "" and falls to TRY_AGAIN.
            val errorType = when {
                exception.message.orEmpty().lowercase(Locale.getDefault()).contains("noconnectionerror") -> LocationQueryError.OFFLINE
                exception.message.orEmpty().lowercase(Locale.getDefault()).contains("unknownhostexception") -> LocationQueryError.OFFLINE
                exception.message.orEmpty().lowercase(Locale.getDefault()).contains("timeout") -> LocationQueryError.TIMEOUT
                else -> LocationQueryError.TRY_AGAIN
            }
            val errorResult = LookupResult.failure(task.requestParams, errorType)
            resultsSubject.onNext(AddressFinderEvent.Result(errorResult))
        }
    }

    fun publishResult(lookupResult: LookupResult) {
        val result = AddressFinderEvent.Result(lookupResult)
        resultsSubject.onNext(result)
        // The selection stream gets the same Result, wrapped in an OptionalValue.
        selectionSubject.onNext(OptionalValue.of(result))
    }

    fun observeResults(): Observable<AddressFinderEvent> {
        return resultsSubject
    }

    fun submitQuery(query: String) {
        // Skips a query equal to the previous one.
        if (query == queryUpdater.getAndSet(this, query)) {
            return
        }

        // localeSupplier is called again for the params below, so Started and the lookup can carry
        // different values.
        resultsSubject.onNext(AddressFinderEvent.Started(query, localeSupplier()))

        // Set before the task starts so its own callbacks see it as current; a later submitQuery
        // overwrites it and makes this task's answer stale.
        lastQuery = query

        val lookupParams = LookupParams(
            query,
            autoCompleteEnabled != 0,
            localeSupplier(),
            country,
            boundingBox
        )

        val task = taskFactory.findSuggestions(lookupParams)
        // Successful results are recorded in history too, including stale ones that are never
        // published.
        history.add(task)

        // Only the latest query publishes its results, so an older query finishing late is not
        // shown.
        disposables.add(
            task.execute().subscribe(
                onError = { onQueryError(task, it) },
                onSuccess = {
                    history.record(task, it)
                    if (lastQuery == query) {
                        publishResult(it)
                    }
                },
            )
        )
    }

    fun restart() {
        resetState()
    }

    companion object {
        /**
         * newUpdater requires f to be a volatile Any field declared in this class; otherwise it
         * fails when the class is first initialised.
         */
        private val queryUpdater = AtomicReferenceFieldUpdater.newUpdater(
            PlaceLookupQueryHandler::class.java,
            Any::class.java,
            "f"
        )
    }

    /**
     * Only lookups submitted after this call use it, because a running task keeps the LookupParams
     * it was built with.
     */
    fun setCountry(country: Country) {
        this.country = country
    }

    fun setBoundingBox(boundingBox: BoundingBox) {
        this.boundingBox = boundingBox
    }
}
