/*
 * Tracks route optimisation tasks from their events and keeps one executor for the newest created
 * task. A CREATED event for an unseen task id disposes all current executors, makes that task the
 * active one and subscribes to a new executor whose events loop back into onEvent. FINISHED and
 * ERROR events dispose and remove the task's executor. Events that pass dispatch are republished
 * on an internal subject, and events of the active task also go to the stream returned by
 * getActiveEvents.
 */
package com.garnofen.drive.mpp.entity.manifest.optimisation

import app.core.Cancellable
import app.core.RoTask
import app.core.RoTaskEvent
import app.core.RoTaskEventHandler
import app.core.RoTaskExecutor
import app.core.SubjectFactory
import com.garnofen.drive.mpp.scaffold.rx.asCommonObservable
import com.garnofen.drive.mpp.scaffold.error.UnexpectedValueException
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

class RoTaskCoordinator(
    private val executorFactory: (RoTask) -> RoTaskExecutor,
) : RoTaskEventHandler, Cancellable {
    private val executors: HashMap<String, RoTaskExecutor> = HashMap()
    private val sequences: HashMap<String, Int> = HashMap()
    // sequence counter; updated only through sequenceUpdater, which looks it up by name
    @Suppress("unused")
    @Volatile
    private var g: Int = 0
    @Volatile
    private var activeRoTaskId: String? = null
    private val eventSubject = SubjectFactory.create<RoTaskEvent>()
    private val activeEventSubject = SubjectFactory.create<RoTaskEvent>()

    override fun cancel() {
        eventSubject.onComplete()
        activeEventSubject.onComplete()
        for ((_, value) in executors) {
            value.dispose()
        }
    }

    private fun disposeAll() {
        for (value in executors.values) {
            value.dispose()
        }
        executors.clear()
    }

    override fun onEvent(event: RoTaskEvent) {
        when (event.type) {
            RoTaskEventType.TRIGGERED -> {}
            RoTaskEventType.CREATED -> onRoTaskCreated(event)
            RoTaskEventType.PROGRESS_REPORT -> handleProgress(event)
            RoTaskEventType.FINISHED -> handleFinished(event)
            RoTaskEventType.ERROR -> handleError(event)
        }
        // Not reached when handleFinished throws, so a FINISHED event without an itinerary is
        // published on neither subject.
        eventSubject.onNext(event)

        if (activeRoTaskId == event.roTask.roTaskId) {
            activeEventSubject.onNext(event)
        }
    }

    override fun onBatchReceived(events: MutableList<RoTaskEvent>) {}

    fun getActiveEvents(): CommonObservable<RoTaskEvent> = activeEventSubject.asCommonObservable()

    private fun onRoTaskCreated(event: RoTaskEvent) {
        val id: String = event.roTask.roTaskId
        // A repeated CREATED for a task that still has an executor is ignored; once its executor
        // has been removed, a new CREATED starts it again.
        if (executors.containsKey(id)) return  // ignore

        // Each new task gets the next number, starting at 0, stored by task id.
        val sequence: Int = sequenceUpdater.getAndIncrement(this)
        sequences[id] = sequence
        activeRoTaskId = id
        disposeAll()
        val executor: RoTaskExecutor = executorFactory(event.roTask)
        // Executor events re-enter onEvent, so this same dispatch removes the executor on its
        // final event.
        executor.getEvents().subscribeIgnoringErrors(name = "ROTM-RTCRTE") { onEvent(it) }
        executors[id] = executor
    }

    private fun handleProgress(event: RoTaskEvent) {}

    private fun handleFinished(event: RoTaskEvent) {
        // The executor is removed before the null check, so it is gone even when this throws.
        removeExecutor(event.roTask)
        if (event.itinerary == null) {
            throw UnexpectedValueException("RoTaskEvent solution is null, but event-type is FINISHED")
        }
    }

    private fun handleError(event: RoTaskEvent) {
        removeExecutor(event.roTask)
    }

    private fun removeExecutor(roTask: RoTask) {
        executors[roTask.roTaskId]?.dispose()
        executors.remove(roTask.roTaskId)
    }

    companion object {
        private val sequenceUpdater = AtomicIntegerFieldUpdater.newUpdater(
            RoTaskCoordinator::class.java, "g"
        )
    }
}
