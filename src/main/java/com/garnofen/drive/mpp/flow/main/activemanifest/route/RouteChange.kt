/*
 * Models a route optimisation run as a sealed set of states: idle, requested, a task in progress,
 * finished with a solution, or failed. Each state reports whether it can be cancelled, is complete
 * or finished recently, and carries the last completed task and solution. Calling withRoTask on
 * any state goes through Helper, which builds an in-progress state that keeps whatever task and
 * solution the current state holds. The companion builds the states, and finished states start
 * flagged as recently finished.
 */
package com.garnofen.drive.mpp.flow.main.activemanifest.route

import app.core.RoTask
import app.core.RoTaskError
import app.core.Timestamp
import com.garnofen.drive.mpp.entity.manifest.model.itinerary.Itinerary
import com.garnofen.drive.mpp.entity.manifest.optimisation.RoTaskEventType

sealed interface RouteChange {
    val lastCompletedRoTask: RoTask?
    val latestSolution: Itinerary?
    val isRecentlyFinished: Boolean
    /**
     * True only for RoTaskInProgress. Every other state returns false.
     */
    val isCancellable: Boolean
    /**
     * True only for RoTaskFinished and RoTaskFailed, so both success and failure end a run.
     */
    val isComplete: Boolean

    fun withRoTask(roTask: RoTask): RouteChange

    object Idle : RouteChange {
        override val lastCompletedRoTask: RoTask? = null
        override val latestSolution: Itinerary? = null
        override val isRecentlyFinished = false
        override val isCancellable = false
        override val isComplete = false
        override fun withRoTask(roTask: RoTask): RouteChange = Helper.withRoTask(this, roTask)
    }

    /**
     * Because requestedAt takes part in data class equality, two requests at different times are
     * unequal and each one is published.
     */
    data class OptimizationRequested(
        val requestedAt: Timestamp,
        override val lastCompletedRoTask: RoTask? = null,
        override val latestSolution: Itinerary? = null
    ) : RouteChange {
        override val isRecentlyFinished = false
        override val isCancellable = false
        override val isComplete = false
        /**
         * Fixed to TRIGGERED, the event type the presenter maps to a new request.
         */
        val eventType: RoTaskEventType = RoTaskEventType.TRIGGERED
        override fun withRoTask(roTask: RoTask): RouteChange = Helper.withRoTask(this, roTask)
    }

    data class RoTaskInProgress(
        val inProgressRoTask: RoTask,
        override val lastCompletedRoTask: RoTask?,
        override val latestSolution: Itinerary?
    ) : RouteChange {
        override val isRecentlyFinished = false
        override val isCancellable = true
        override val isComplete = false
        override fun withRoTask(roTask: RoTask): RouteChange = Helper.withRoTask(this, roTask)
    }

    data class RoTaskFinished(
        val roTask: RoTask,
        val solution: Itinerary,
        override val isRecentlyFinished: Boolean
    ) : RouteChange {
        override val lastCompletedRoTask: RoTask = roTask
        override val latestSolution: Itinerary = solution
        /**
         * Taken from the solution's createdAt, not from when the event arrived.
         */
        val finishedAt: Timestamp = solution.createdAt
        /**
         * True when the solution reports no issues.
         */
        val isImproved: Boolean = solution.isImproved()
        override val isCancellable = false
        override val isComplete = true
        /**
         * Only the flag changes. The task and solution stay, but the copy no longer equals the
         * original.
         */
        fun withoutRecentFlag(): RoTaskFinished = copy(isRecentlyFinished = false)
        override fun withRoTask(roTask: RoTask): RouteChange = Helper.withRoTask(this, roTask)
    }

    data class RoTaskFailed(
        val roTask: RoTask,
        val error: RoTaskError,
        val failedAt: Timestamp
    ) : RouteChange {
        /**
         * A failed state keeps no earlier task or solution, so a task that starts after a failure
         * begins with both null.
         */
        override val lastCompletedRoTask: RoTask? = null
        override val latestSolution: Itinerary? = null
        override val isRecentlyFinished = false
        override val isCancellable = false
        override val isComplete = true
        override fun withRoTask(roTask: RoTask): RouteChange = Helper.withRoTask(this, roTask)
    }

    object Helper {
        /**
         * Example: from Finished(task A, solution S), withRoTask(B) gives RoTaskInProgress(B, A,
         * S). From RoTaskFailed it gives RoTaskInProgress(B, null, null).
         */
        fun withRoTask(current: RouteChange, roTask: RoTask): RouteChange =
            RouteChange.inProgress(
                inProgressRoTask = roTask,
                lastCompletedRoTask = current.lastCompletedRoTask,
                latestSolution = current.latestSolution
            )
    }

    companion object {
        fun idle(): RouteChange = Idle

        fun inProgress(
            inProgressRoTask: RoTask,
            lastCompletedRoTask: RoTask?,
            latestSolution: Itinerary?
        ): RoTaskInProgress = RoTaskInProgress(inProgressRoTask, lastCompletedRoTask, latestSolution)

        /**
         * Starts with the recently-finished flag set. The presenter clears it after a delay.
         */
        fun finished(roTask: RoTask, solution: Itinerary): RoTaskFinished =
            RoTaskFinished(roTask, solution, isRecentlyFinished = true)
    }
}

/** A solution is an improvement when every stop could be routed: it reports no issues. */
private fun Itinerary.isImproved(): Boolean = !hasIssues
