/*
 * Produces edited copies of a Stop, each wrapped in a Single that already holds its result. Every
 * method reads the current stop from stopProvider at call time and never writes back, so callers
 * must keep the returned Stop themselves. Edits to service items go through updateFirstItem and
 * touch only the first item.
 */
package com.garnofen.drive.mpp.entity.manifest.service

import com.badoo.reaktive.single.Single
import com.badoo.reaktive.single.toSingle
import com.garnofen.drive.mpp.entity.manifest.model.ServiceType

import app.core.Objective
import app.core.ServiceItem
import app.core.SimpleTimeSpan
import app.core.Stop
import app.core.StopSlot
import app.core.TimeConstraint
import app.core.TimeSpan

/**
 * Applies common updates to a [Stop].
 *
 * @property stopId The id of the [Stop] to edit.
 * @property stopProvider Gets the current [Stop] in question.
 */
class StopUpdater(
    private val stopId: String,
    private val stopProvider: () -> Stop
) {

    /**
     * Adds the objective only if no existing objective has the same id. For example, if the
     * objectives are a and b, adding b returns the stop unchanged, while adding c gives a, b, c.
     */
    fun addStop(objective: Objective): Single<Stop> {
        val stop = stopProvider()
        val objectives = stop.objectives.toMutableList()
        val found = objectives.firstOrNull { it.id == objective.id }
        return when {
            found == null -> {
                objectives += objective
                stop.copy(objectives = objectives).toSingle()
            }
            else -> stop.toSingle()
        }
    }

    /**
     * Replaces the first service item of [stop] with the result of [transform].
     */
    private fun updateFirstItem(
        stop: Stop,
        transform: (ServiceItem) -> (ServiceItem)
    ): Stop {
        // The stop must have at least one service item, because index 0 of an empty list throws.
        // Items after the first are copied over unchanged.
        val replacements = stop.services.toMutableList()
        val objective: ServiceItem = replacements[0]
        val newItem: ServiceItem = transform(objective)
        replacements[0] = newItem
        return stop.copy(services = replacements)
    }

    fun updateDwellTime(dwellTime: TimeSpan): Single<Stop> {
        val updatedStop = updateFirstItem(stopProvider()) { item ->
            val duration = (dwellTime as? SimpleTimeSpan) ?: SimpleTimeSpan(dwellTime.length)
            item.copy(dwellTime = duration)
        }
        return updatedStop.toSingle()
    }

    /**
     * This replaces only the stop-level slot and leaves the service items as they are.
     */
    fun updateStopSlot(slot: StopSlot): Single<Stop> =
        stopProvider().copy(stopSlot = slot).toSingle()

    /**
     * The update lambda runs with the first service item as its receiver.
     */
    fun updateStop(update: ServiceItem.() -> (ServiceItem)): Single<Stop> =
        updateFirstItem(stopProvider(), update).toSingle()

    fun updateServiceType(serviceType: ServiceType): Single<Stop> = updateStop {
        copy(serviceType = serviceType)
    }

    fun updateTimeConstraint(updater: (TimeConstraint?) -> (TimeConstraint?)): Single<Stop> {
        val stop = stopProvider()
        // The updater receives the stop-level constraint, which may be null. Its result, null
        // included, is written to both the stop and the first service item, so the two end up
        // equal.
        val updatedStop = updater(stop.timeConstraint).let { updatedTimeConstraint ->
            updateFirstItem(stop.copy(timeConstraint = updatedTimeConstraint)) {
                it.copy(timeConstraint = updatedTimeConstraint)
            }
        }
        return updatedStop.toSingle()
    }

}
