/*
 * Builds the fused directions finder lazily from the scheduler provider and the two finders passed
 * in, so every call returns the same instance.
 */
package app.core

import com.garnofen.drive.mpp.location.directions.FusedRouteDirectionsFinder

/**
 * The active manifest's route directions: one fused finder over the crow-fly and OSRM finders,
 * built on first use and shared by every scene that asks for it.
 */
class RouteDirectionsComponent internal constructor(
    private val accountSession: SchedulerProvider,
    private val crowFlyFinder: DirectionsFinder,
    private val osrmFinder: DirectionsFinder,
) {
    /**
     * Kotlin's default lazy is synchronized, so two threads asking at the same time still build
     * only one finder.
     */
    private val fusedFinder by lazy { FusedRouteDirectionsFinder(accountSession, crowFlyFinder, osrmFinder) }

    fun fusedRouteDirectionsFinder(): FusedRouteDirectionsFinder = fusedFinder
}
