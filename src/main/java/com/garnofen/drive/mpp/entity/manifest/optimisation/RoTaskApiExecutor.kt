/*
 * Polls the route optimisation status of a single task and turns each response into RoTaskEvent
 * values on an event stream, plus a separate stream of increasing sequence numbers. A caller
 * drives it by calling requestRoTaskStatus repeatedly. Progress reports and request failures bump
 * the sequence, which a watcher can use to pace its polling. Finished, error and timeout outcomes
 * end in events. Body errors, conversion failures and timeouts call dispose, which clears the
 * active flag, completes both subjects and drops pending requests.
 */
package com.garnofen.drive.mpp.entity.manifest.optimisation

import app.core.RouteOptimisationApi
import app.core.ApiError
import app.core.ApiResult
import com.badoo.reaktive.disposable.CompositeDisposable
import com.badoo.reaktive.observable.Observable
import app.core.EventTracker
import app.core.RoTask
import app.core.RoTaskErrorMapper
import app.core.RoTaskEvent
import app.core.RoTaskExecutor
import app.core.RoTaskError
import app.core.RoTaskSolutionConverter
import app.core.SubjectFactory
import app.core.SuccessBody
import app.core.Timestamp
import com.garnofen.drive.mpp.api.model.DataJson
import com.garnofen.drive.mpp.api.model.body.RoTaskStatusResponseBody
import com.garnofen.drive.mpp.api.model.route.RouteItineraryDto
import com.garnofen.drive.mpp.entity.manifest.model.itinerary.Itinerary
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable
import com.garnofen.drive.mpp.scaffold.rx.asCommonObservable
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors
import com.garnofen.drive.mpp.util.log.Axe
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

class RoTaskApiExecutor(
    private val roTask: RoTask,
    private val apiClient: RouteOptimisationApi,
    private val converter: RoTaskSolutionConverter,
    private val clock: () -> Timestamp,
) : RoTaskExecutor {
    // sequence counter; updated only through sequenceUpdater, which looks it up by name
    @Volatile
    @Suppress("unused")
    private var i: Int = 0
    private val sequenceSubject = SubjectFactory.create<Int>()
    private val eventSubject = SubjectFactory.create<RoTaskEvent>()
    private val disposables = CompositeDisposable()
    @Volatile
    private var active = true

    fun getSequenceObservable(): CommonObservable<Int> = sequenceSubject.asCommonObservable()
    override fun getEvents(): Observable<RoTaskEvent> = eventSubject.asCommonObservable()

    /**
     * Each call starts an independent request whose subscription is kept in disposables, so
     * overlapping polls can be in flight; only the ApiResult decides between success and failure.
     */
    fun requestRoTaskStatus() {
        disposables.add(
            apiClient.getRouteOptimisationStatus(roTask.roTaskId).asSingle()
                .subscribeIgnoringErrors(name = "APIROTW-RRTS") {
                    onResponse(it)
                })
    }

    private fun onResponse(result: ApiResult<DataJson<RoTaskStatusResponseBody>>) {
        if (result.isSuccess) {
            onResponseData(result.success!!)
        } else {
            emitRequestFailure(result.failure!!)
        }
    }

    /**
     * Only three API codes are known, so this never yields TRIGGERED or CREATED; any other string
     * throws.
     */
    private fun parseStatus(s: String): RoTaskEventType = when (s) {
        "IN_PROGRESS" -> RoTaskEventType.PROGRESS_REPORT
        "FINISHED" -> RoTaskEventType.FINISHED
        "FAILED" -> RoTaskEventType.ERROR
        else -> throw IllegalArgumentException("Cannot convert RoTask status code; apiCode=${s};")
    }

    private fun onResponseData(body: SuccessBody<DataJson<RoTaskStatusResponseBody>>) {
        val data: RoTaskStatusResponseBody = body.value.requireData

        // failures of the size report are ignored
        try {
            // Records the length of the body's string form as the metric value.
            EventTracker.INSTANCE.recordMetric("getRoStatus", data.toString().length)
        } catch (e: Throwable) {
        }

        val eventType: RoTaskEventType = parseStatus(data.status)
        var itinerary: Itinerary? = null
        var progress: Double? = null

        when (eventType) {
            RoTaskEventType.TRIGGERED,
            RoTaskEventType.CREATED -> {
                emitSequence()
                progress = 0.0
            }
            RoTaskEventType.PROGRESS_REPORT -> {
                // Among successful responses, only progress reports advance the sequence.
                emitSequence()
                progress = data.progress
            }
            // If conversion throws, emitExceptionError disposes the executor, so active is false
            // below and only the Unexpected error event goes out, not a FINISHED one.
            RoTaskEventType.FINISHED -> {
                progress = 1.0
                try {
                    itinerary = toItinerary(data)
                } catch (e: Exception) {
                    emitExceptionError(e)
                }
            }
            // The mapped error event is emitted and the executor disposed, so the generic ERROR
            // event below is skipped.
            RoTaskEventType.ERROR -> {
                emitErrorFromBody(data)
            }
        }

        if (active) {
            val event = RoTaskEvent(
                type = eventType,
                roTask = roTask,
                atTime = clock(),
                progress = progress,
                itinerary = itinerary,
            )

            emitEvent(event)
        }
    }

    /**
     * Unlike the other error paths, this keeps the executor alive and bumps the sequence, as a
     * progress report would.
     */
    private fun emitRequestFailure(error: ApiError) {
        val event = RoTaskEvent(
            type = RoTaskEventType.ERROR,
            roTask = roTask,
            atTime = clock(),
            error = RoTaskError.ApiError
        )
        emitEvent(event)
        emitSequence()
    }

    private fun emitExceptionError(e: Exception) {
        val event = RoTaskEvent(
            type = RoTaskEventType.ERROR,
            roTask = roTask,
            atTime = clock(),
            error = RoTaskError.Unexpected
        )
        emitEvent(event)
        dispose()
    }

    private fun emitErrorFromBody(body: RoTaskStatusResponseBody) {
        val solution = RoTaskErrorMapper.map(body)
        val event = RoTaskEvent(
            type = RoTaskEventType.ERROR,
            roTask = roTask,
            atTime = clock(),
            error = solution
        )
        emitEvent(event)
        dispose()
    }

    private fun emitEvent(event: RoTaskEvent) {
        eventSubject.onNext(event)
    }

    /**
     * Prefers the first itinerary DTO and falls back to solution only when the list is null or
     * empty. For example, an empty itinerary list with a solution present converts the solution,
     * and when neither is present the result is null.
     */
    private fun toItinerary(body: RoTaskStatusResponseBody): Itinerary? {
        if (body.itineraries != null) {
            if (body.itineraries!!.isNotEmpty()) {
                val dto: RouteItineraryDto = body.itineraries!!.first()
                return converter.fromItineraryDto(dto)
            }
        }
        if (body.solution != null) {
            return converter.fromResult(body.solution!!)
        }
        return null
    }

    /**
     * Called from outside when polling has run too long; the event carries no error value.
     */
    fun emitTimeout() {
        val event = RoTaskEvent(
            type = RoTaskEventType.ERROR,
            roTask = roTask,
            atTime = clock(),
        )
        emitEvent(event)
        Axe.logMessage("RO_TASK_TIMEOUT", "roTaskId=${roTask.roTaskId}")
        dispose()
    }

    private fun emitSequence() {
        // Atomically increments the field i, so the first value emitted is 1 and values never
        // repeat, even across threads.
        val seq = sequenceUpdater.incrementAndGet(this)
        sequenceSubject.onNext(seq)
    }

    override fun dispose() {
        // Set first so that a response already in flight skips its event in onResponseData.
        this.active = false
        sequenceSubject.onComplete()
        eventSubject.onComplete()
        disposables.clear()
    }

    companion object {
        /**
         * The updater finds the volatile Int field by the name "i"; renaming that field makes this
         * lookup fail when the companion initialises.
         */
        private val sequenceUpdater = AtomicIntegerFieldUpdater.newUpdater(
            RoTaskApiExecutor::class.java, "i"
        )
    }
}
