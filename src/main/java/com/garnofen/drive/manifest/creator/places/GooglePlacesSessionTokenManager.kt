/*
 * Hands out Google Places autocomplete session tokens, groups the queries sent under each token
 * into a session, and reports how each session went. startQuery reuses the active
 * GoogleSessionTokenLifecycle until it is closed or older than selectTimer, records each query,
 * and closes the session once the request or character limit from AutocompleteConfig is reached.
 * Each lifecycle also closes itself through a scheduled task after the configured timer plus 2000
 * ms, and place lookups can close it through terminateIfIdle or forceTerminate. Closings by
 * terminate are published on terminationSubject, reached through subscribe, while finishing a
 * lifecycle publishes one AutocompleteSessionState summary on eventSubject, read through
 * observeEvents.
 */
package com.garnofen.drive.manifest.creator.places

import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.garnofen.drive.androidcore.util.time.toDuration
import com.garnofen.drive.mpp.api.endpoint.geocodereport.AutocompleteQueryEventJson
import com.garnofen.drive.mpp.location.autocomplete.AutocompleteSessionTerminationReason
import com.pelmerix.powdroid.react.recordNameOnError
import com.pelmerix.powdroid.scaffold.SchedulerProvider
import app.core.AddressInfo
import core.AutocompleteConfig
import core.AutocompleteQuery
import core.AutocompleteSession
import app.core.AutocompleteSessionState
import core.GeocoderSource
import app.core.InstantFormatter
import app.core.InstantTimePoint
import core.MillisTimeSpan
import core.ScheduledTasks
import core.TimeSpan
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import org.threeten.bp.Instant

class GooglePlacesSessionTokenManager(private val config: AutocompleteConfig) {
    /**
     * Delay of each lifecycle's automatic terminator: the configured timer plus 2000 ms.
     */
    private val timer: TimeSpan = this.config.timers() + MillisTimeSpan(2 * 1000L)
    /**
     * Upper offset, added to selectTimer, of the place-lookup window checked in terminateIfIdle.
     */
    private val placeLookupWindow: TimeSpan = MillisTimeSpan(6000L)
    /**
     * Lower offset of that same window.
     */
    private val autocompleteWindow: TimeSpan = MillisTimeSpan(2000L)
    /**
     * Holds the current session, or null; its monitor is also the lock taken by startQuery,
     * getLiveSessionToken and terminateIfIdle.
     */
    private val activeLifecycle: AtomicReference<GoogleSessionTokenLifecycle?> = AtomicReference()
    /**
     * Listeners added while no session exists; the next createLifecycle moves them onto the new
     * session and empties the list.
     */
    private val pendingListeners: MutableList<GeocoderSource> = mutableListOf()
    /**
     * Time of the last query of any session, so the gap computed in recordQuery crosses session
     * boundaries.
     */
    private var lastQueryTime: Instant? = null
    /**
     * Emits a lifecycle each time terminate closes it; closings done through markTerminated alone
     * are not emitted here.
     */
    private val terminationSubject: PublishSubject<GoogleSessionTokenLifecycle> = PublishSubject.create()
    private val subscription: AtomicReference<Disposable?> = AtomicReference<Disposable?>()
    /**
     * Gets one summary per lifecycle, when finish runs; as a PublishSubject it gives late
     * subscribers nothing sent earlier.
     */
    private val eventSubject = PublishSubject.create<AutocompleteSessionState>()

    fun observeEvents(): Observable<AutocompleteSessionState> {
        return this.eventSubject.subscribeOn(SchedulerProvider.computationScheduler).observeOn(SchedulerProvider.computationScheduler)
    }

    fun startQuery(text: String): Pair<AutocompleteSessionToken, GoogleSessionTokenLifecycle> {
        val now = InstantFormatter.now()
        // Sessions that started before this cutoff are replaced; e.g. with selectTimer at 30 s, a
        // session begun 31 s ago is stopped and a new token issued.
        val cutoff = now.minus(selectTimer().toDuration())
        synchronized(this.activeLifecycle) {
            val existing = this.activeLifecycle.get()
            if (existing == null || existing.checkClosed() || existing.startTime.isBefore(cutoff)) {
                this.createLifecycle()
            }
            // Cannot be null here: either the existing session passed the check or createLifecycle
            // just set one, both under the lock.
            val lifecycle = this.activeLifecycle.get()!!
            lifecycle.recordQuery(text)
            val token = lifecycle.sessionToken
            // Limits are checked after recording, so the query that reaches a limit is still sent
            // with this token; e.g. with a request limit of 3 the third query closes the session
            // and the fourth gets a new one. The request limit wins when both are reached.
            val shouldTerminate = when {
                lifecycle.queryCount >= this.config.requestLimit() -> {
                    AutocompleteSessionTerminationReason.REQUEST_LIMIT
                }
                lifecycle.totalCharacters >= this.config.characterLimit() -> {
                    AutocompleteSessionTerminationReason.TOTAL_CHARACTER_LIMIT
                }
                else -> null
            }
            // terminate closes the session and publishes it on terminationSubject; the next
            // startQuery then sees checkClosed and creates a new lifecycle.
            shouldTerminate?.let(lifecycle::terminate)
            return Pair(token, lifecycle)
        }
    }

    /** The token a Places autocomplete request is sent with, and the session it counts in. */
    fun acquireToken(text: String): Pair<AutocompleteSessionToken, AutocompleteSession> = startQuery(text)

    /** The open session, if one is (an opportunistic place lookup runs only under it). */
    fun currentSessionToken(): AutocompleteSession? =
        this.activeLifecycle.get()?.takeUnless { it.checkClosed() }

    /** The open session, or a new one (an on-demand place lookup runs under a session of its own). */
    fun getLiveSessionToken(): AutocompleteSession {
        // Locked so the check and the creation cannot interleave with startQuery replacing the
        // session.
        synchronized(this.activeLifecycle) {
            return this.currentSessionToken() ?: this.createLifecycle()
        }
    }

    fun selectTimer(): TimeSpan {
        val base = this.config.timers()
        // A timer whose value is 5 or more is lengthened by 500 ms; e.g. a value of 4 is returned
        // unchanged.
        return if (base.value() >= 5L) base + MillisTimeSpan(500L) else base
    }

    fun terminateIfIdle(): AutocompleteSession? {
        synchronized(this.activeLifecycle) {
            val current = this.activeLifecycle.get() ?: return null
            val start = current.startTime
            // The lookup is treated as part of the session only inside the window from start +
            // timer + 2000 ms to start + timer + 6000 ms.
            val expectedStart = start.plus((selectTimer() + this.autocompleteWindow).toDuration())
            val endWindow = start.plus((selectTimer() + this.placeLookupWindow).toDuration())
            val now = InstantFormatter.now()
            return if (now.isAfter(expectedStart) && now.isBefore(endWindow)) {
                // Clearing the slot means the next createLifecycle will not stop this session; its
                // summary is emitted only when finish runs through selectPlace, completeWithPlace
                // or stop.
                this.activeLifecycle.set(null)
                // Returns null if the session was already closed, even though the slot has just
                // been cleared.
                current.markTerminated(AutocompleteSessionTerminationReason.PLACE_LOOKUP)
            } else {
                null
            }
        }
    }

    fun forceTerminate(): AutocompleteSession? {
        this.terminateIfIdle()?.let { return it }
        // Outside the window, createLifecycle stops the current session, emitting its summary, and
        // the fresh session it makes is closed at once with PLACE_LOOKUP and returned.
        val lifecycle = this.createLifecycle()
        this.activeLifecycle.set(null)
        return lifecycle.markTerminated(AutocompleteSessionTerminationReason.PLACE_LOOKUP)
    }

    fun terminateIfAllowed(): AutocompleteSession? {
        // With the config disabled no session is closed and null is returned.
        return if (!this.config.enabled()) {
            null
        } else {
            this.terminateIfIdle()
        }
    }

    /**
     * Not synchronized itself; startQuery and getLiveSessionToken call it while holding the
     * activeLifecycle lock.
     */
    fun createLifecycle(): GoogleSessionTokenLifecycle {
        // Stopping the outgoing session emits its summary once and cancels its automatic
        // terminator before it is replaced.
        this.activeLifecycle.get()?.stop()
        val newLifecycle = GoogleSessionTokenLifecycle(AutocompleteSessionToken.newInstance(), InstantFormatter.now())
        for (listener in this.pendingListeners) {
            newLifecycle.addListener(listener)
        }
        this.pendingListeners.clear()
        this.activeLifecycle.set(newLifecycle)
        return newLifecycle
    }

    fun addListener(listener: GeocoderSource) {
        // A session that exists but is closed still receives the listener; only with no session at
        // all is it queued.
        val existing = this.activeLifecycle.get()
        if (existing != null) {
            existing.addListener(listener)
        } else {
            this.pendingListeners.add(listener)
        }
    }

    fun subscribe(consumer: (Observable<GoogleSessionTokenLifecycle>) -> Disposable) {
        synchronized(this.subscription) {
            // Only one subscription is kept: the previous one is disposed before the consumer gets
            // a new observable of terminations.
            this.subscription.get()?.dispose()
            val observable = this.terminationSubject
                .observeOn(SchedulerProvider.computationScheduler)
                .subscribeOn(SchedulerProvider.computationScheduler)
                .recordNameOnError("GoPlSeToMa_seToSeCl")
            val disposable = consumer(observable)
            this.subscription.set(disposable)
        }
    }

    /**
     * One session: its token, its queries, and the listeners, place id and flags reported in its
     * summary. Closing (isClosed) and finishing (isStopping) are separate one-shot states.
     */
    inner class GoogleSessionTokenLifecycle(
        val sessionToken: AutocompleteSessionToken,
        val startTime: Instant
    ) : AutocompleteSession {
        var totalCharacters = 0
            private set
        private var selectedPlaceId: String? = null
        private var lastEventTime: Instant? = null
        private var terminationReason: AutocompleteSessionTerminationReason? = null
        private val isClosed: AtomicBoolean = AtomicBoolean(false)
        private val isStopping: AtomicBoolean = AtomicBoolean(false)
        private val queries: MutableList<AutocompleteQuery> = mutableListOf()
        private val hasSelection = AtomicBoolean(false)
        private val isTerminated = AtomicBoolean(false)
        private val wasRefined = AtomicBoolean(false)
        private val listeners: MutableList<GeocoderSource> = mutableListOf()
        /**
         * Scheduled at construction to terminate the session with SESSION_DURATION after the
         * manager's timer; finish disposes it.
         */
        private val automaticTerminator: Disposable = ScheduledTasks.schedule(
            runner = SchedulerProvider.singleScheduler,
            delay = this@GooglePlacesSessionTokenManager.timer.scheduler()
        ) {
            this.onDurationExpired()
        }
        val queryCount get() = this.queries.size

        override fun token(): Any {
            return this.sessionToken
        }

        /**
         * Marks a selection and finishes, emitting the summary; isClosed is left unchanged.
         */
        override fun selectPlace(placeId: String) {
            this.lastEventTime = InstantFormatter.now()
            this.selectedPlaceId = placeId
            this.hasSelection.set(true)
            this.finish()
        }

        /**
         * Like selectPlace, but sets the terminated flag instead of the selection flag.
         */
        override fun completeWithPlace(placeId: String) {
            this.lastEventTime = InstantFormatter.now()
            this.selectedPlaceId = placeId
            this.isTerminated.set(true)
            this.finish()
        }

        /**
         * Only stores the place id and time; nothing is emitted.
         */
        override fun recordPlaceLookup(placeId: String) {
            this.lastEventTime = InstantFormatter.now()
            this.selectedPlaceId = placeId
        }

        override fun attachResults(text: String, results: List<AddressInfo>) {
            // Iterates a copy and fills only the first query whose text matches, and only if it
            // has no results yet; e.g. for queries "ab", "abc", "ab", results for "ab" go to the
            // first and never to the third.
            for (query in this.queries.toList()) {
                if (query.text != text) continue
                if (query.results == null) {
                    query.results = results.map { it.placeName().toString() }
                }
                break
            }
        }

        private fun onDurationExpired() {
            this.terminate(AutocompleteSessionTerminationReason.SESSION_DURATION)
        }

        internal fun terminate(reason: AutocompleteSessionTerminationReason) {
            // Only the first closing counts: an already closed session returns here without being
            // published.
            if (this.markTerminated(reason) == null) return
            this.isTerminated.set(true)
            this@GooglePlacesSessionTokenManager.terminationSubject.onNext(this)
        }

        // Counts the characters of each query that follow the previous query's text.
        internal fun countCharacters(): Int {
            var total = 0
            var last = ""
            for (query in queries) {
                // E.g. "ma", "mai", "main" count 2 + 1 + 1 = 4; when the previous text does not
                // occur, substringAfter returns the whole text, so "main" followed by "ma" adds 2.
                total += query.text.substringAfter(last).length
                last = query.text
            }
            return total
        }

        internal fun markTerminated(reason: AutocompleteSessionTerminationReason): GoogleSessionTokenLifecycle? {
            // getAndSet lets exactly one caller record the reason and get the lifecycle back;
            // later callers get null.
            return if (!this.isClosed.getAndSet(true)) {
                this.terminationReason = reason
                this
            } else null
        }

        internal fun checkClosed() = this.isClosed.get()

        internal fun stop() {
            this.finish()
        }

        private fun finish() {
            // The summary is emitted at most once across stop, selectPlace and completeWithPlace;
            // the terminator is disposed on every call.
            val stopping = this.isStopping.getAndSet(true)
            if (!stopping) this.emitResult()
            this.automaticTerminator.dispose()
        }

        private fun emitResult() {
            // Listeners are counted by their source string; listeners with other sources appear
            // only in the listeners list.
            val nativeCount = listeners.filter { "NATIVE_GEOCODER" == it.source }.size
            val googleCount = listeners.filter { "GOOGLE_WEB_GEOCODER" == it.source }.size
            val queryEvents = queries.map { query ->
                AutocompleteQueryEventJson(
                    query = query.text,
                    millisSincePrevious = query.millisSincePrevious,
                    autocompleteSuggestions = query.results?.toList()
                )
            }
            // characterCount is the raw sum of query lengths while dedupedCharacterCount comes
            // from countCharacters; e.g. "ma" then "mai" give 5 and 3. queryId is the token's
            // toString.
            this@GooglePlacesSessionTokenManager.eventSubject.onNext(
                AutocompleteSessionState(
                    queryId = sessionToken.toString(),
                    startTime = InstantTimePoint(startTime),
                    endTime = InstantTimePoint(InstantFormatter.now()),
                    terminationReason = terminationReason,
                    config = this@GooglePlacesSessionTokenManager.config,
                    queryCount = queries.size,
                    characterCount = totalCharacters,
                    dedupedCharacterCount = countCharacters(),
                    googleAutocompleteListenerCount = googleCount,
                    geocoderSdkAutocompleteListenerCount = nativeCount,
                    terminated = isTerminated.get(),
                    hasSelection = hasSelection.get(),
                    wasRefined = wasRefined.get(),
                    queries = queryEvents,
                    listeners = listeners.toList(),
                    selectedPlaceId = selectedPlaceId
                )
            )
        }

        // Time since the previous query of any session; 0 when unknown or not positive.
        internal fun recordQuery(text: String) {
            val now = InstantFormatter.now()
            val lastTime = this@GooglePlacesSessionTokenManager.lastQueryTime
            // E.g. a previous query at epoch ms 1000 and this one at 1350 give 350; a clock step
            // backwards gives 0.
            val millisSince = lastTime?.let { previous ->
                val delta = now.toEpochMilli() - previous.toEpochMilli()
                if (delta > 0) delta else null
            } ?: 0L
            this@GooglePlacesSessionTokenManager.lastQueryTime = now
            queries.add(AutocompleteQuery(text = text, millisSincePrevious = millisSince, results = null))
            // Adds the full text length, so repeated prefixes count again; startQuery compares
            // this sum with the character limit.
            totalCharacters += text.length
        }

        internal fun addListener(listener: GeocoderSource) {
            listeners.add(listener)
        }
    }
}
